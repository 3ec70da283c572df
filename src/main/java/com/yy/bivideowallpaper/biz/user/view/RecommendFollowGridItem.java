/*
 * Builds one cell of the recommended-users row, showing avatar, nickname, favour count and a
 * follow button. bind() wires the clicks: tapping the cell opens the user's page, and the follow
 * button first requires login, then toggles the relation with a network request. A successful
 * response writes the new relation into the same UserProfile object the parent row keeps in its
 * list. It then restyles the button, shows a toast, updates the cached follow count and posts
 * events. Responses are acted on only if setActivity gave a live activity.
 */
package com.yy.bivideowallpaper.biz.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupResponse;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.FollowButtonStyler;
import com.yy.bivideowallpaper.biz.user.UserActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class RecommendFollowGridItem extends RelativeLayout {

    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView receiveFavorView;
    private TextView followBtn;
    private RecommendFollowGridLayout parentGrid;

    private Activity activity;

    /**
     * A null activity is ignored and the earlier one is kept.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    /**
     * Each task is keyed by this view's hash code and reads from the network only, never from
     * cache.
     */
    protected void sendRequest(ProtoCallback callback, WupRequest... wupRequestList) {
        WupMaster.createTask(Integer.valueOf(this.hashCode()), wupRequestList).start(CachePolicy.ONLY_NET, callback);
    }

    public RecommendFollowGridItem(Context context) {
        this(context, null);

    }

    public void setParent(RecommendFollowGridLayout parent) {
        this.parentGrid = parent;
    }

    public RecommendFollowGridItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFollowGridItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.recommend_follow_layout_item, this);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar_sdv);
        userNameView = (TextView) rootView.findViewById(R.id.user_name_tv);
        receiveFavorView = (TextView) rootView.findViewById(R.id.receive_favor_tv);
        followBtn = (TextView) rootView.findViewById(R.id.follow_btn_tv);
    }

    /**
     * A null profile, or one without tBase, leaves the cell unchanged, including any listeners
     * from an earlier bind.
     */
    public void bind(final UserProfile profile) {
        if (profile != null && profile.tBase != null) {
            FrescoImageLoader.loadImage(avatarView, profile.tBase.sIcon);
            userNameView.setText(profile.tBase.sNickname);
            receiveFavorView.setText(getContext().getString(R.string.str_favor_num, profile.tBase.iFavorNum));
            FollowButtonStyler.applyFollowStyle(followBtn, profile.iRelation);
            followBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!LoginCache.isLoggedIn()) {
                        LoginActivity.startWithRefresh(getContext(), false);
                    } else {
                        toggleFollow(profile, followBtn);
                    }
                }
            });

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActivity.launch(getContext(), profile.tBase.lUid);
                }
            });
        }
    }

    private void toggleFollow(final UserProfile profile, final TextView followBtn) {
        if (profile != null && profile.tBase != null) {
            final long uid = profile.tBase.lUid;
            // 1 = follow, 2 = cancel follow
            final int op = (profile.iRelation & 1) == 0 ? 1 : 2;
            ModRelationRequest request = new ModRelationRequest(op, uid);
            sendRequest(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse wupResponse) {
                    // If the activity was never set or has been destroyed, the response is
                    // dropped, so neither the profile nor the button changes.
                    if (activity != null && !activity.isDestroyed()) {
                        int index = wupResponse.getCode(ModRelationRequest.class);
                        ModRelationRsp rsp = wupResponse.getData(ModRelationRequest.class);

                        // Success needs both a non-negative result code and response data;
                        // anything else shows the failure toast for the attempted op.
                        if (index > -1 && rsp != null) {
                            // Writing into the shared profile is what lets the parent's
                            // allFollowing() see the change on the next check.
                            profile.iRelation = rsp.iRelation;
                            FollowButtonStyler.applyFollowStyle(followBtn, profile.iRelation);
                            if (op == 2) {
                                ToastHelper.showSuccess(getContext().getString(R.string.str_fallow_cancel_success));
                            } else {
                                ToastHelper.showSuccess(getContext().getString(R.string.str_follow_success));
                            }
                            // Passes 1 after a follow and 2 after a cancel.
                            LoginCache.updateFollowNum(op != 2 ? 1 : 2);

                            // Runs after the relation update, so a follow that completes the row
                            // posts the all-followed event before the per-user event.
                            if (parentGrid != null && parentGrid.allFollowing()) {
                                EventBus.getDefault().post(new CountTimeEvent(1, 1, 0L));
                            }

                            EventBus.getDefault().post(new CountTimeEvent(profile.iRelation, op, uid));

                            // Only follows are logged, not cancels.
                            if (op == 1) {
                                StatisticsManager.logEventWithContent("MainTabRecommendFollowClickEvent", profile.tBase.sNickname + "_" + profile.tBase.lUid);
                                StatisticsManager.logEventWithContent("FollowBtnClickEvent", getContext().getString(R.string.str_statistic_home_follow_tab));
                            }
                        } else {
                            if (op == 2) {
                                ToastHelper.showWarning(getContext().getString(R.string.str_fail_to_cancel_follow));
                            } else {
                                ToastHelper.showWarning(getContext().getString(R.string.str_fail_to_follow));
                            }
                        }
                    }
                }
            }, request);
        }
    }
}
