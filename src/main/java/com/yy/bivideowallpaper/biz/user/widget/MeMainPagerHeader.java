/*
 * Profile-page header that inflates its own layout, caches its child views once in the constructor
 * and fills them from a UserProfile in bindProfile. bindProfile picks one of three layouts from
 * the isLogin and isMe flags: another user's profile with a follow button, the signed-in user's
 * own profile with follow counts and an apply-genius entry, or a login prompt. It then attaches
 * click handlers that capture that profile. The follow button goes through onFollowClick, which
 * sends a ModRelationRequest through sendRequest. When the response comes back, the handler
 * updates the shared followState field, restyles the button, adjusts the cached follow count and
 * posts a CountTimeEvent. setActivity must be called before any follow response arrives, because a
 * null activity makes the response handler return without doing anything.
 */
package com.yy.bivideowallpaper.biz.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.openshare.base.OpenShareContext;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.member.BiMemberCenterActivity;
import com.yy.bivideowallpaper.biz.user.ApplyWallpaperGeniusActivity;
import com.yy.bivideowallpaper.biz.user.EditRemarkActivity;
import com.yy.bivideowallpaper.biz.user.FollowButtonStyler;
import com.yy.bivideowallpaper.biz.user.UserRelationListActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.CompareUtil;
import com.yy.bivideowallpaper.util.ContextUtil;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.util.SpannableStringUtil;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class MeMainPagerHeader extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private SimpleDraweeView avatarView;
    private TextView favorCountView;
    private TextView favorView;
    private TextView playCountView;
    private TextView loginView;
    private TextView followCountView;
    private TextView fansCountView;
    private TextView followBtnView;
    private View geniusMedalView;
    private TextView nicknameView;
    private View countArea;
    private View followCountArea;
    private View fansCountArea;
    private View applyGeniusView;
    private View selfGeniusMedalView;
    private TextView remarkView;
    private View dividerView;
    /**
     * Relation value from the server or from setFollowState; onFollowClick reads only its lowest
     * bit to choose between following and cancelling.
     */
    private int followState;
    private View vipIconView;
    private View applyVipIconView;
    private View memberPhotoFrame;

    public MeMainPagerHeader(Context context) {
        this(context, null);
    }

    public MeMainPagerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeMainPagerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so every findViewById below searches the inflated
        // children; the fields are only valid after this call.
        LinearLayout.inflate(context, R.layout.vm_me_main_pager_header_layout, this);
        dividerView = findViewById(R.id.divider_one);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar_sdv);
        favorCountView = (TextView) findViewById(R.id.favor_count_tv);
        favorView = (TextView) findViewById(R.id.favor_tv);
        playCountView = (TextView) findViewById(R.id.play_count_tv);
        loginView = (TextView) findViewById(R.id.login_tv);
        followCountView = (TextView) findViewById(R.id.follow_count_tv);
        fansCountView = (TextView) findViewById(R.id.fans_count_tv);
        followBtnView = (TextView) findViewById(R.id.follow_btn_tv);
        geniusMedalView = findViewById(R.id.genius_medal_iv);
        nicknameView = (TextView) findViewById(R.id.nickname_tv);
        countArea = findViewById(R.id.count_area);
        followCountArea = findViewById(R.id.follow_count_area);
        fansCountArea = findViewById(R.id.fans_count_area);
        applyGeniusView = findViewById(R.id.apply_genius_tv);
        selfGeniusMedalView = findViewById(R.id.self_genius_medal_tv);
        remarkView = (TextView) findViewById(R.id.remark_tv);
        vipIconView = findViewById(R.id.vip_icon);
        applyVipIconView = findViewById(R.id.apply_vip_icon);
        memberPhotoFrame = findViewById(R.id.member_photo_frame);
        // Both VIP views share this object's onClick, which opens the member center for either of
        // them.
        vipIconView.setOnClickListener(this);
        applyVipIconView.setOnClickListener(this);

        setOrientation(VERTICAL);
        ContextUtil.init(context);
        // A fixed 44dp top padding, converted to pixels with the density of the OpenShareContext
        // context rather than the constructor's context.
        int statusH = DensityUtil.dip2px(OpenShareContext.getContext(), 44.0F);
        setPadding(0, statusH, 0, 0);

    }

    /**
     * Nothing in the first two branches runs when profile or profile.tBase is null, so the views
     * keep whatever they showed before.
     */
    public void bindProfile(boolean isMe, boolean isLogin, final UserProfile profile) {
        // In this branch the header shows someone else's profile: the fans count and the follow
        // button are visible, while the follow count area and the divider are hidden.
        if (!isLogin) {
            if (profile != null && profile.tBase != null) {
                setAvatar(profile.tBase.sIcon);
                setFavorCount(NumberFormatUtils.formatCount(profile.tBase.iFavorNum));
                setPlayCount(NumberFormatUtils.formatCount((int)profile.tBase.lVideoPlayNum));
                String fansCountFormat = NumberFormatUtils.formatCount(profile.tBase.iFansNum);
                fansCountView.setText(fansCountFormat);
                nicknameView.setText(profile.tBase.sNickname);
                followBtnView.setVisibility(View.VISIBLE);
                loginView.setVisibility(View.GONE);
                nicknameView.setVisibility(View.VISIBLE);
                countArea.setVisibility(View.VISIBLE);
                followCountArea.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                // A title value of 1 shows both genius medals and a read-only remark; any other
                // value hides all three.
                if (profile.tBase.iUserTitle == 1) {
                    selfGeniusMedalView.setVisibility(View.VISIBLE);
                    geniusMedalView.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                    setRemark(profile.tBase.sRemark, false);
                } else {
                    selfGeniusMedalView.setVisibility(View.GONE);
                    geniusMedalView.setVisibility(View.GONE);
                    remarkView.setVisibility(View.GONE);
                }
                applyGeniusView.setVisibility(View.GONE);
                // In this branch the VIP icon follows the profile's own honor value, while the
                // own-profile branch reads the signed-in user's status from LoginCache.
                setVipIconVisible(CompareUtil.isHonorMember(profile.iHonor));
            }
        } else {
            if (isMe) {
                if (profile != null && profile.tBase != null) {
                    setAvatar(profile.tBase.sIcon);
                    setFavorCount(NumberFormatUtils.formatCount(profile.tBase.iFavorNum));
                    setPlayCount(NumberFormatUtils.formatCount((int)profile.tBase.lVideoPlayNum));
                    String followCountFormat = NumberFormatUtils.formatCount(profile.tBase.iFollowNum);
                    followCountView.setText(followCountFormat);
                    String fansCountFormat = NumberFormatUtils.formatCount(profile.tBase.iFansNum);
                    fansCountView.setText(fansCountFormat);
                    nicknameView.setText(profile.tBase.sNickname);
                    followBtnView.setVisibility(View.GONE);
                    loginView.setVisibility(View.GONE);
                    nicknameView.setVisibility(View.VISIBLE);
                    countArea.setVisibility(View.VISIBLE);
                    followCountArea.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    if (profile.tBase.iUserTitle == 1) {
                        applyGeniusView.setVisibility(View.GONE);
                        selfGeniusMedalView.setVisibility(View.VISIBLE);
                        geniusMedalView.setVisibility(View.VISIBLE);
                        remarkView.setVisibility(View.VISIBLE);
                        setRemark(profile.tBase.sRemark, true);
                    } else {
                        // Only the owner without the genius title sees the apply entry, and only
                        // the owner's remark is editable (setRemark with true).
                        applyGeniusView.setVisibility(View.VISIBLE);
                        selfGeniusMedalView.setVisibility(View.GONE);
                        geniusMedalView.setVisibility(View.GONE);
                        remarkView.setVisibility(View.GONE);
                    }
                    setVipIconVisible(LoginCache.isHonorUser());
                }
            } else {
                // Logged in but not showing the user's own profile: everything except the login
                // prompt and the avatar is hidden, including the VIP frame and both VIP icons.
                // profile is not read here, and the avatar is given a fixed non-empty string so
                // setAvatar does not skip it.
                loginView.setVisibility(View.VISIBLE);
                nicknameView.setVisibility(View.GONE);
                countArea.setVisibility(View.GONE);
                applyGeniusView.setVisibility(View.GONE);
                selfGeniusMedalView.setVisibility(View.GONE);
                geniusMedalView.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                setAvatar("http://w");
                memberPhotoFrame.setVisibility(View.GONE);
                vipIconView.setVisibility(View.GONE);
                applyVipIconView.setVisibility(GONE);
            }
        }
        // Listeners are attached only when profile data exists; each one captures this profile, so
        // clicks after a later bind with a null profile still use the last non-null profile.
        if (profile != null && profile.tBase != null) {
            followCountArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginCache.isLoggedIn()) {
                        // Relation-list type 1 is passed from the follow count area and type 2
                        // from the fans area; both need a login and otherwise open the login
                        // screen.
                        UserRelationListActivity.startRelationList(getContext(), 1, profile.tBase.lUid, profile.tBase.sNickname);
                    } else {
                        LoginActivity.start(getContext());
                    }
                }
            });
            fansCountArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginCache.isLoggedIn()) {
                        UserRelationListActivity.startRelationList(getContext(), 2, profile.tBase.lUid, profile.tBase.sNickname);
                    } else {
                        LoginActivity.start(getContext());
                    }
                }
            });
            applyGeniusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument is true when the profile has no phone number
                    // (TextUtils.isEmpty treats null as empty).
                    ApplyWallpaperGeniusActivity.start(getContext(), TextUtils.isEmpty(profile.tBase.sPhone));
                    StatisticsManager.logEventWithContent("BecomeWallpaperGeniusClick" , "个人主页");
                }
            });
            followBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (LoginCache.isLoggedIn()) {
                       onFollowClick(profile, followBtnView);
                   } else {
                       LoginActivity.start(getContext());
                   }
                }
            });
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the number back from the displayed text, so the text must be a plain integer; the
     * count stops at 0 and never goes negative.
     */
    public void decrementFollowCount() {
        if (followCountView != null) {
            String fansText = followCountView.getText().toString();
            int fansNum = Integer.parseInt(fansText);
            if (fansNum>0) {
                fansNum-=1;
                followCountView.setText(String.valueOf(fansNum));
            }
        }
    }
    /**
     * Adds one to the displayed integer with no upper check, for example "12" becomes "13".
     */
    public void incrementFollowCount() {
        if (followCountView != null) {
            String fansText = followCountView.getText().toString();
            int fansNum = Integer.parseInt(fansText);
            fansNum += 1;
            followCountView.setText(String.valueOf(fansNum));
        }
    }

    /**
     * Does nothing without profile data. The operation is chosen from followState before the
     * request is sent, and followState is changed only by the response handler.
     */
    public void onFollowClick(final UserProfile profile, final TextView button) {
        if (profile == null || profile.tBase == null) {
            return;
        }
        final long uid = profile.tBase.lUid;
        // 1 follows the user, 2 cancels the follow
        final int opType = (followState & 1) == 0 ? 1 : 2;

        ModRelationRequest request = new ModRelationRequest(opType, uid);
        sendRequest(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // A response arriving after the host activity is gone, or before setActivity was
                // called, is dropped, so no views are touched and no toast is shown.
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                int index = response.getResultCode(ModRelationRequest.class);
                ModRelationRsp modRelationRsp = response.getData(ModRelationRequest.class);
                // Success needs both a non-negative result code and decoded data; otherwise only a
                // failure toast for the attempted operation is shown and followState stays the
                // same.
                if (index > -1 && modRelationRsp != null) {
                    // Stores the server's relation value so the next click toggles from the
                    // confirmed state rather than the guessed one.
                    followState = modRelationRsp.iRelation;
                    FollowButtonStyler.applyFollowStyle(button, modRelationRsp.iRelation);
                    ToastHelper.showSuccess(opType == 2 ? getContext().getString(R.string.str_fallow_cancel_success) : getContext().getString(R.string.str_follow_success));
                    // Passes 1 to LoginCache after a follow and 2 after a cancel.
                    LoginCache.updateFollowNum(opType != 2 ? 1 : 2);
                    // Broadcasts the new relation, the operation and the target uid so that
                    // subscribers elsewhere can update their own copies.
                    EventBus.getDefault().post(new CountTimeEvent(modRelationRsp.iRelation, opType, uid));
                    if (opType == 1) {
                        StatisticsManager.logEventWithContent("FollowBtnClickEvent", getContext().getString(R.string.str_personal_page));
                    }
                } else {
                    ToastHelper.showWarning(opType == 2 ? getContext().getString(R.string.str_fail_to_cancel_follow) : getContext().getString(R.string.str_fail_to_follow));
                }
            }
        }, request);
    }

    /**
     * An empty or null URL leaves the current image in place instead of clearing it.
     */
    private void setAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            FrescoImageLoader.loadImage(avatarView, avatarUrl);
        }
    }

    /**
     * An empty count hides both the number and its label together; a non-empty one shows both
     * again.
     */
    private void setFavorCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            favorCountView.setVisibility(VISIBLE);
            favorView.setVisibility(VISIBLE);
            favorCountView.setText(count);
        } else {
            favorCountView.setVisibility(GONE);
            favorView.setVisibility(GONE);
        }
    }

    /**
     * Unlike the favor count, an empty value here neither hides nor clears the view, so the
     * previous text stays.
     */
    private void setPlayCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            playCountView.setText(count);
        }
    }

    /**
     * Switches to the titled state without changing the remark view, which stays as the last bind
     * left it.
     */
    public void showSelfGeniusMedal() {
        applyGeniusView.setVisibility(GONE);
        selfGeniusMedalView.setVisibility(VISIBLE);
        geniusMedalView.setVisibility(VISIBLE);
    }

    public void setLoginText(String text) {
        if (text == null) {
            text = "";
        }
        loginView.setText(text);
    }

    /**
     * Uses this view's hashCode as the first argument to WupMaster.build, and ONLY_NET sends the
     * request to the network without using a cached response.
     */
    protected void sendRequest(ProtoCallback callback, WupRequest... requests) {
        WupMaster.build(this.hashCode(), requests)
                .execute(CachePolicy.ONLY_NET, callback);
    }

    /**
     * The state is stored only when the button view exists, so onFollowClick and the button style
     * always change together.
     */
    public void setFollowState(int followState) {
        if (followBtnView != null) {
            this.followState = followState;
            FollowButtonStyler.applyFollowStyle(followBtnView, followState);
        }
    }

    /**
     * VIP users see the photo frame and the VIP icon; everyone else sees only the apply icon.
     * Exactly one of the two icons is visible afterwards.
     */
    public void setVipIconVisible(boolean isVip) {
        if (isVip) {
            memberPhotoFrame.setVisibility(VISIBLE);
            vipIconView.setVisibility(VISIBLE);
            applyVipIconView.setVisibility(GONE);
        } else {
            memberPhotoFrame.setVisibility(GONE);
            vipIconView.setVisibility(GONE);
            applyVipIconView.setVisibility(VISIBLE);
        }
    }

    public void setRemark(String remark, boolean isMe) {
        // Empty or null falls back to the default remark string, which the edit click below checks
        // for again.
        if (TextUtils.isEmpty(remark)) {
            remark = getContext().getString(R.string.default_remark);
        }
        if (isMe) {
            // A movement method is set so that taps on the clickable image segment reach its
            // listener; read-only remarks do not set one.
            remarkView.setMovementMethod(LinkMovementMethod.getInstance());
            final String remarkText = remark;
            Drawable gen = getContext().getResources()
                    .getDrawable(R.drawable.edit_remark_icon_selector);
            // Builds grey remark text followed by an edit icon. The string constant only
            // identifies that image segment and is handed back to the click listener.
            remarkView.setText(SpannableStringUtil.buildSpannable(
                    new SpannableStringUtil.SpanSegment(remark, 0xffb3b3b3),
                    new SpannableStringUtil.SpanSegment(
                            "remark_image_span_source",
                            gen,
                            new SpannableStringUtil.OnImageSpanClickLister() {
                                @Override
                                public void onImageSpanClick(String source) {
                                    // When the shown text is the default placeholder, the editor
                                    // receives null instead of the placeholder, so it opens empty.
                                    EditRemarkActivity.start(getContext(), getContext().getString(R.string.default_remark).equals(remarkText) ? null : remarkText);
                                    StatisticsManager.onEvent("RemarkEditClick");

                                }
                            })));
        } else {
            this.remarkView.setText(remark);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two VIP views are registered with this listener in the constructor; other
        // clicks are ignored.
        if (view == vipIconView || view == applyVipIconView) {
            BiMemberCenterActivity.start(getContext());
        }
    }
}
