/*
 * Shows one moment's video as a page of a swipeable preview: the page binds the author, caption,
 * counters and video details to its views, plays the clip through VideoPreviewLayout, and handles
 * favor, follow, comment, share, delete, report and a pre-download check. newInstance stores the
 * moment and its statistics context in the arguments, and initViews reads them back and binds the
 * views. The base class's onVisible and onInvisible callbacks work with the video's own resume
 * callback, through isResumed and isVideoResumed, to report when playback starts and ends. Server
 * calls run as WUP requests whose callbacks edit the shared Moment object and the views, then post
 * EventBus events. The fragment stays registered with EventBus from onCreate to onDestroy, so
 * other pages and screens can update it through follow, comment, share, download and dialog
 * events.
 */
package com.yy.bivideowallpaper.preview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupResponse;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.request.MomentDetailRequest;
import com.yy.bivideowallpaper.request.PostFavorTask;
import com.yy.bivideowallpaper.request.RelationRequest;
import com.yy.bivideowallpaper.request.RemoveMomentTask;
import com.yy.bivideowallpaper.request.ReportEvilRequest;
import com.yy.bivideowallpaper.request.ShareMomentRequest;
import com.yy.bivideowallpaper.biz.home.MomentCommentListActivity;
import com.yy.bivideowallpaper.biz.pay.PayLockLayout;
import com.yy.bivideowallpaper.biz.user.UserActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationHelper;
import com.yy.bivideowallpaper.ebevent.CountTimeEvent;
import com.yy.bivideowallpaper.ebevent.CommentEvent;
import com.yy.bivideowallpaper.ebevent.DialogEvent;
import com.yy.bivideowallpaper.ebevent.DownloadEvent;
import com.yy.bivideowallpaper.ebevent.EBCommentDetailChildComment;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.MomentCommentEvent;
import com.yy.bivideowallpaper.ebevent.PauseEvent;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.preview.view.VideoPreviewLayout;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.VideoShareActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.statistics.VideoPlayStatistics;
import com.yy.bivideowallpaper.util.DeepLinkRouter;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.NumberFormatUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.view.BannerADLayout;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.MenuPopupWindow;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.PostFavorRsp;
import com.yy.bivideowallpaper.wup.VZM.RelationRsp;
import com.yy.bivideowallpaper.wup.VZM.RemoveMomentRsp;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreviewPagerFragment extends BaseFragment implements View.OnClickListener, IWatchViewPagerScrolling {
    /**
     * The moment shown by this page, read from the arguments in initViews; its tMoment counters
     * and favor state are changed in place as the user acts, so later binds and posted events
     * carry the updated values.
     */
    MomComment momComment;

    ViewGroup contentLayout;
    TextView titleView;
    TextView userNameView;
    SimpleDraweeView avatarView;
    TextView videoInfoView;
    LinearLayout commentLayout;
    TextView commentNumView;
    LinearLayout favorLayout;
    TextView favorNumView;
    LinearLayout shareLayout;
    TextView shareNumView;

    ImageView favorIcon;
    ImageView followIcon;

    DesktopDownloadProgressBar downloadProgressBar;

    View pageView;

    MenuPopupWindow moreMenuPopup;
    View favorAnimationView;

    VideoPreviewLayout previewLayout;

    private boolean isResumed;
    private boolean isVideoResumed;
    private boolean isPageSelected;
    // Set when this page opens the share screen (or PreviewActivity its share-unlock screen) and
    // cleared when the page is shown again, so only the page that was shared counts the results.
    boolean isSharing;
    /**
     * Flipped by a single tap on the video; the PauseEvent handler shows the overlay and progress
     * drawable when true and hides them when false.
     */
    public boolean isControlsVisible = true;

    //统计用数据
    int srcPos = 0;
    private int category;
    private View moreMenuView;
    private View closeButton;
    /**
     * Static, so it is shared by every page: once it is true, pages created later skip the banner
     * setup in createContentView.
     */
    private static boolean sAdBannerShown;
    private BannerADLayout bannerAdLayout;

    /**
     * Non-zero only while the page is visible: onVisible sets it to this moment's id and
     * onInvisible resets it to 0.
     */
    long playingMomId;

    View geniusMedalView;

    private PayLockLayout payLockLayout;

    public static void dispatchVisibility(boolean visible) {
        // Called with true by the DialogEvent handler after it hides the ad, so pages built
        // afterwards no longer set up their own banner.
        sAdBannerShown = visible;
    }

    // 0 未检查，1 检查中，2 视频已删除，3 可下载
    int preDownloadState = 0;

    /**
     * Asks the server to remove this moment. Any result code of 0 or more counts as success and
     * posts IdEvent with the id, so other subscribers can drop it. Otherwise it shows the
     * no-network toast, the server's message or a generic failure. The callback returns early once
     * the host is gone or the fragment is detached, before any view is touched.
     */
    private void deleteMoment() {
        showProgressMessage(getString(R.string.str_please_wait));
        final long momId = momComment.tMoment.lMomId;
        RemoveMomentTask task = new RemoveMomentTask(momId);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                if (isActivityGone() || !isAdded()) {
                    return;
                }
                int code  = wupResponse.getCode(RemoveMomentTask.class);
                RemoveMomentRsp rsp = wupResponse.getResponse(RemoveMomentTask.class);
                if (code == ResultCode.ERROR_NO_NETWORK) {
                    ToastHelper.showErrorRes(R.string.net_null);
                } else if (code >= 0) {
                    ToastHelper.showSuccess(getString(R.string.str_del_success));
                    EventBus.getDefault().post(new IdEvent(momId));
                } else if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                    ToastHelper.showWarning(rsp.sMsg);
                } else {
                    ToastHelper.showWarning(getString(R.string.str_delete_fail));
                }
                hideProgressView();
            }
        }, CachePolicy.ONLY_NET, task);
    }

    private void bindMomentData() {
        // The info line is only built when the comment carries a video. For example, a 15 second
        // clip with voice reads as the duration label, 15 and the seconds label, then " / ", the
        // size label and the formatted MB size, then " / " and the volume-on text.
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(momComment);
        if (videoBase != null) {
            String videoInfoText = getString(R.string.duration)+videoBase.iDuration+getString(R.string.second) + " / "
                    +getString(R.string.file_size)+ NumberFormatUtils.formatSizeMB(videoBase.lSize);

            if (videoBase.iVoice == 1) {
                videoInfoText += " / " + getString(R.string.volume_on_text);
            } else {
                videoInfoText += " / " + getString(R.string.volume_off_text);
            }
            videoInfoView.setText(videoInfoText);
        }

        if (momComment != null && momComment.tMoment != null) {
            //是自己

            if (LoginCache.isLoggedIn()) {
                if (momComment.tMoment.lUid != LoginCache.getCurrentUid()) {
                    loadFollowState(momComment.tMoment.lUid);
                } else {
                    followIcon.setVisibility(View.GONE);
                }
            } else {
                followIcon.setVisibility(View.VISIBLE);
            }

            Moment moment = momComment.tMoment;
            titleView.setText(moment.sContent);

            if (moment.tUserInfo.iUserTitle == 1) {
                geniusMedalView.setVisibility(View.VISIBLE);
            } else {
                geniusMedalView.setVisibility(View.GONE);
            }

            int commentNum = moment.iCommentNum;
            // A count of zero or less shows the plain label instead of a number; the favor and
            // share counters below follow the same rule.
            if (commentNum <= 0) {
                commentNumView.setText(getString(R.string.str_comment));
            } else {
                commentNumView.setText(NumberFormatUtils.formatCountK(commentNum));
            }

            int likeCount = moment.iFavorNum;
            if (likeCount <= 0) {
                favorNumView.setText(getString(R.string.str_praise));
            } else {
                favorNumView.setText(NumberFormatUtils.formatCountK(likeCount));
            }

            int shareCount = moment.iShareNum;
            if (shareCount <= 0) {
                shareNumView.setText(getString(R.string.str_share));
            } else {
                shareNumView.setText(NumberFormatUtils.formatCountK(shareCount));
            }

            // The favor icon is lit only when iOperate is 1, the value dispatchLazyVisibility
            // writes when a favor is added.
            favorIcon.setActivated(moment.iOperate == 1);

            userNameView.setText("@"+(moment.tUserInfo == null ? "" : moment.tUserInfo.sNickname));
            FrescoImageLoader.loadImage(avatarView, moment.tUserInfo.sIconUrl);

            // Hands the same Moment to the player, the download bar and the pay lock, so their
            // state follows this page's data.
            previewLayout.setData(momComment.tMoment);
            downloadProgressBar.setData(momComment);

            payLockLayout.setData(momComment);
        }

    }

    /**
     * Plays the heart animation over the video. The view is looked up and given its background
     * only on first use, and it is hidden again when the animation ends.
     */
    private void playFavorAnimation() {
        if (favorAnimationView == null) {
            favorAnimationView = findViewAs(R.id.favor_animation_view);
            favorAnimationView.setBackgroundResource(R.drawable.ic_favor_heart);
        }
        favorAnimationView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.favor);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                favorAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        favorAnimationView.startAnimation(animation);
    }

    /**
     * Shows a confirm dialog in which button index 1 runs deleteMoment. Any click dismisses the
     * dialog, and the whole method does nothing if the fragment is not attached.
     */
    private void showDeleteConfirm() {
        if (!isAdded()) {
            return;
        }
        BiAlertDialog alertDialog = new BiAlertDialog(getActivity());
        alertDialog.setMessage(getString(R.string.are_you_sure_to_delete_this_video));
        alertDialog.setCancelText(R.string.cancel);
        alertDialog.setCancelTextColor(0xff999999);
        alertDialog.setOkText(R.string.ok);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    deleteMoment();
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void showReportConfirm() {
        BiAlertDialog alertDialog = new BiAlertDialog(getActivity());
        alertDialog.setMessage(getString(R.string.are_you_sure_to_report_this_video));
        alertDialog.setCancelText(R.string.cancel);
        alertDialog.setCancelTextColor(0xff999999);
        alertDialog.setOkText(R.string.ok);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only button index 1 sends the report request. On success it toasts, and it also
                // toasts the server's message when one is present.
                switch (which) {
                    case 1:
                        showProgressMessage(getString(R.string.str_please_wait));
                        ReportEvilRequest request = new ReportEvilRequest(0, 1, momComment.tMoment.lMomId, 0L);
                        requestWup(new ProtoCallback() {
                            @Override
                            public void onResponse(WupResponse wupResponse) {
                                if (isActivityGone()) {
                                    return;
                                }
                                int code = wupResponse.getCode(ReportEvilRequest.class);
                                ReportEvilRsp rsp = wupResponse.getResponse(ReportEvilRequest.class);
                                if (code == ResultCode.ERROR_NO_NETWORK) {
                                    ToastHelper.showErrorRes(R.string.net_null);
                                } else if (code >= 0 && rsp != null) {
                                    ToastHelper.showSuccess(getString(R.string.str_report_success));
                                } else if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                                    ToastHelper.showSuccess(rsp.sMsg);
                                } else {
                                    ToastHelper.showWarning(getString(R.string.str_report_fail));
                                }
                                hideProgressView();
                            }
                        }, request);
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Returns true only when a profile is cached and its uid matches the moment's author. It is
     * false when logged out or when any part of the data is missing.
     */
    private boolean isOwnMoment() {
        boolean momentFromMe = false;
        UserProfile profile = LoginCache.getCurrentUserProfile();
        if (profile != null && profile.tBase != null && momComment != null && momComment.tMoment != null) {
            if (momComment.tMoment.lUid == profile.tBase.lUid) {
                momentFromMe = true;
            }
        }
        return momentFromMe;
    }

    /**
     * After a successful follow the icon is hidden and the cached follow count goes up by one. A
     * CountTimeEvent with type 1 and the author's uid is then posted, so other pages of the same
     * author hide their icon too, while this resumed page ignores its own event.
     */
    private void followAuthor() {
        if (momComment != null && momComment.tMoment != null) {
            final long authorId = momComment.tMoment.lUid;
            ModRelationRequest request = new ModRelationRequest(1, authorId);
            requestWup(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse wupResponse) {
                    if (hostActivity == null || hostActivity.isDestroyed()) {
                        return;
                    }
                    int resultCode = wupResponse.getCode(ModRelationRequest.class);
                    ModRelationRsp rsp = wupResponse.getResponse(ModRelationRequest.class);
                    // Success needs both a code above -1 and a response body; anything else shows
                    // the follow-failure toast.
                    if (resultCode > -1 && rsp != null) {
                        followIcon.setVisibility(View.GONE);
                        ToastHelper.showSuccess(getString(R.string.str_follow_success));
                        LoginCache.updateFollowNum(1);

                        EventBus.getDefault().post(new CountTimeEvent(rsp.iRelation, 1, authorId));
                    } else {
                        ToastHelper.showWarning(ResourceUtil.getString2(R.string.str_fail_to_follow));
                    }
                }
            }, request);
        }
    }

    /**
     * Only reports when a moment is present; onInvisible calls it only if both the page and the
     * video had been resumed, so every end matches an earlier start.
     */
    private void reportPlayEnd() {
        if (momComment != null && momComment.tMoment != null) {
            VideoPlayStatistics.reportEnd(momComment.tMoment.lMomId);
        }
    }

    private void reportPlayStart() {
        if (momComment != null && momComment.tMoment != null) {
            int playType = isPageSelected ? 2 : 1; //不是当前的页则是系统调度
            VideoPlayStatistics.reportStart(momComment.tMoment.lMomId, srcPos, playType, category);
        }
    }

    /**
     * Dispatches taps from the views wired in initListeners by comparing identity. The share
     * button and the video surface have their own listeners there.
     */
    @Override
    public void onClick(final View view) {
        if (view == commentLayout) {
            // 跳转至评论列表界面
            if (momComment != null && momComment.tMoment != null && getActivity() != null) {
                // The last argument is true when the moment has no comments yet.
                MomentCommentListActivity.start(getActivity(), momComment!=null ? momComment.tMoment : null, momComment.tMoment.lMomId, 0, momComment.tMoment.iCommentNum == 0);
                StatisticsManager.logEvent(getActivity(), "PreviewPageCommentButtonClick");
            }

        } else if (view == favorLayout) {
            if (LoginCache.isLoggedIn()) {
                // A tap toggles the favor (passing false means an existing favor is removed),
                // whereas a double tap on the video passes true and only replays the animation
                // when already favored.
                dispatchLazyVisibility(false);
                StatisticsManager.logEvent(getActivity(), "PreviewPageFavorButtonClick");
            } else {
                DeepLinkRouter.openLogin(getActivity());
            }
        } else if (view == avatarView) {
            if (momComment != null && momComment.tMoment != null && getActivity() != null) {
                UserActivity.launch(getActivity(), momComment.tMoment.lUid);
            }

        } else if (view == followIcon) {
            if (LoginCache.isLoggedIn()) {
                followAuthor();
            } else {
                LoginActivity.start(getContext());
            }
        } else if (view == moreMenuView) {
            showMoreMenu(view);
        } else if (view == closeButton) {
            if (hostActivity != null) {
                hostActivity.onBackPressed();
            }
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the subscriptions alive while the
        // page is off screen, so its counters and follow icon stay current until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadProgressBar != null) {
            downloadProgressBar.release();
        }

        if (payLockLayout != null) {
            payLockLayout.onDetach();
        }
        // Cancels requests keyed by this fragment's hash code, the same key loadFollowState uses
        // when it starts the relation query.
        WupMaster.cancel(this.hashCode());
        YVideoPlayer.B();
        EventBus.getDefault().unregister(this);
        DebugLog.logObject("getUserRelation cancel= " + this.hashCode());
    }

    @Subscribe
    public void onEventMainThread(CountTimeEvent countTime) {
        if (countTime == null) {
            return;
        }
        // Ignored while this page is resumed. Otherwise the follow icon changes only when the
        // event's uid equals this moment's author uid: type 1 hides it, type 2 shows it.
        if (isResumed) {
            return;
        }
        if (momComment == null || momComment.tMoment == null) {
            return;
        }

        long era = momComment.tMoment.lUid;
        if (era == countTime.uid) {
            if (countTime.type == 1) {
                followIcon.setVisibility(View.GONE);
            } else if (countTime.type == 2) {
                followIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPageSelected(boolean isSelected) {
        // The selected flag also decides the play type in reportPlayStart.
        this.isPageSelected = isSelected;

        if (previewLayout != null) {
            previewLayout.setAnimateOnRender(isSelected);
        }
    }

    @Override
    protected void onInvisible() {
        // 只有先是 resumed状态 && isVideoResumed == true才认定是真正分发不再可见事件.
        super.onInvisible();
        // Resets both resume flags and the playing id so the next onVisible starts a new
        // statistics pair; the video manager is paused whether or not an end was reported.
        if (isResumed && isVideoResumed) {
            reportPlayEnd();
        }
        playingMomId = 0;
        isResumed = false;
        isVideoResumed = false;
        YVideoManager.onPause();


    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Covers the case where the video resumed before the page did; when the page resumes
        // first, onVideoResume reports the start instead.
        if (!isResumed && isVideoResumed) {
            reportPlayStart();
        }
        // Shows the overlay again even when this page's flag says hidden; the flag itself is left
        // unchanged.
        if (!isControlsVisible) {
            contentLayout.setVisibility(View.VISIBLE);
            previewLayout.applyProgressDrawable();
        }
        isResumed = true;
        // Clearing isSharing here means a share result arriving after the user has returned to
        // this page is no longer counted.
        isSharing = false;
        if (previewLayout != null) {
            previewLayout.resumePlayback();
        }
        if (momComment != null && momComment.tMoment != null) {
            playingMomId = momComment.tMoment.lMomId;
        }

        // The banner reloads on every return to the page, as long as the banner view was found.
        if (bannerAdLayout != null) {
            bannerAdLayout.reloadBanner();
        }
    }

    public long getPlayingMomId() {
        return playingMomId;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent; the base class attaches the returned view.
        pageView = inflater.inflate(R.layout.preview_pager_fragment, null);
        contentLayout = pageView.findViewById(R.id.content_layout);
        titleView = pageView.findViewById(R.id.title_tv);
        userNameView = pageView.findViewById(R.id.user_name_tv);
        avatarView = pageView.findViewById(R.id.user_avatar_view);
        videoInfoView = pageView.findViewById(R.id.video_info_tv);
        commentLayout = pageView.findViewById(R.id.comment_number_layout);
        commentNumView = pageView.findViewById(R.id.comment_number_tv);
        favorLayout = pageView.findViewById(R.id.favor_number_layout);
        favorNumView = pageView.findViewById(R.id.favor_number_tv);
        favorIcon = pageView.findViewById(R.id.favor_number_iv);
        shareLayout = pageView.findViewById(R.id.share_number_layout);
        shareNumView = pageView.findViewById(R.id.share_number_tv);
        downloadProgressBar = pageView.findViewById(R.id.desktop_download_progressbar);
        previewLayout = pageView.findViewById(R.id.video_preview_layout);
        followIcon = pageView.findViewById(R.id.follow_iv);
        geniusMedalView = pageView.findViewById(R.id.genius_medal_iv);
        closeButton = pageView.findViewById(R.id.btn_close);
        moreMenuView = pageView.findViewById(R.id.more_menu_iv);
        ProgressBar pb = pageView.findViewById(R.id.coming_show_pb);
        TextView pbText = pageView.findViewById(R.id.coming_show_pb_text);
        View pbLayout = pageView.findViewById(R.id.coming_show_pb_layout);
        previewLayout.setFragment(this);

        // Called directly with null to apply the starting controls visibility, because the handler
        // ignores its argument and reads only isControlsVisible.
        onEventMainThread((PauseEvent) null);
        downloadProgressBar.setFragment(this);
        downloadProgressBar.setActivity(getActivity());

        bannerAdLayout = pageView.findViewById(R.id.gdt_banner_container);

        FragmentActivity activity = getActivity();
        // Only pages created while the static flag is still false, hosted in an AdBaseActivity,
        // wire up and load the banner ad.
        if (!sAdBannerShown && activity instanceof AdBaseActivity) {
            bannerAdLayout.setActivity(activity);
            bannerAdLayout.setIAdDataProvider((AdBaseActivity) activity);
            bannerAdLayout.refreshAd();
        }

        // With the preference on, the extra progress bar and its text become visible and are
        // handed to the download bar to drive.
        if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
            pb.setVisibility(View.VISIBLE);
            pbText.setVisibility(View.VISIBLE);
            downloadProgressBar.bindExternalViews(pbLayout, pb, pbText);
        }
        payLockLayout = pageView.findViewById(R.id.desktop_paylock_layout);

        return pageView;
    }

    @Override
    protected void initViews() {
        // Returns early with a toast when the arguments or the video are missing, which leaves the
        // views unbound.
        Bundle arguments = getArguments();
        if (arguments == null) {
            ToastHelper.showShort(getString(R.string.str_date_error));
            return;
        }

        momComment = (MomComment) arguments.getSerializable("arg_material_item");
        srcPos = arguments.getInt("arg_src_pos");
        category = arguments.getInt("arg_cate");
        // The statistics context is passed to the download bar before binding, so its setData call
        // already sees the source position and category.
        downloadProgressBar.setSrcPos(srcPos);
        downloadProgressBar.setCateId(category);

        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(momComment);
        if (videoBase == null) {
            ToastHelper.showShort(getString(R.string.str_video_data_error));
            return;
        }

        bindMomentData();

    }

    @Override
    protected void initListeners() {
        followIcon.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        favorLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        moreMenuView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Double tap favors like the favor button but passes true, so a moment already favored
        // just replays the heart animation instead of being unfavored.
        previewLayout.setOnMyClickListener(new VideoPreviewLayout.OnMyClickListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (LoginCache.isLoggedIn()) {
                    dispatchLazyVisibility(true);
                    StatisticsManager.logEvent(getActivity(), "PreviewPageDoubleCLickToFavor");
                } else {
                    DeepLinkRouter.openLogin(getActivity());
                }
                return true;
            }

            @Override
            public boolean onSingleTap(MotionEvent e) {
                isControlsVisible = !isControlsVisible;
                // Every registered page receives this event, and each one applies its own
                // isControlsVisible flag.
                EventBus.getDefault().post(new PauseEvent());
                return true;
            }
        });

        previewLayout.setIPlayVideo(new VideoPreviewLayout.IPlayVideo() {
            @Override
            public boolean shouldPlayVideo() {
                // Playback is allowed only while the base class reports the page as visible.
                return isVisibleNow();
            }

            @Override
            public void onVideoResume() {
                // Playback start is reported only once both this flag and isResumed are true;
                // onVisible covers the opposite order.
                isVideoResumed = true;
                if (isResumed && isVideoResumed) {
                    reportPlayStart();
                }
            }
        });

        downloadProgressBar.setOnPreDownloadListener(new DesktopDownloadProgressBar.OnPreDownloadListener() {
            @Override
            public boolean onPreDownload(final View parentView) {
                if (preDownloadState == 0) {
                    preDownloadState = 1;
                    downloadProgressBar.setProgressBarState(1);

                    MomentDetailRequest detailRequest = new MomentDetailRequest(momComment.tMoment.lMomId, 0L);
                    requestWupWithPolicy(new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse wupResponse) {
                            if (isActivityGone() || wupResponse == null) {
                                downloadProgressBar.setProgressBarState(0);
                                return;
                            }

                            int code = wupResponse.getCode(MomentDetailRequest.class);
                            // On -600 the page shows the deleted-video tip and posts IdEvent with
                            // this moment's id, the same reaction postFavorState has to that code.
                            if (code == -600) {
                                preDownloadState = 2;
                                downloadProgressBar.setProgressBarState(0);
                                ToastHelper.showSuccess(getString(R.string.str_video_had_delete_tips));
                                EventBus.getDefault().post(new IdEvent(momComment.tMoment.lMomId));
                            } else {
                                preDownloadState = 3;
                                downloadProgressBar.triggerClick(parentView);
                            }

                        }
                    }, CachePolicy.ONLY_NET, detailRequest);

                }
                if (preDownloadState == 3) {
                    return true;
                }
                return false;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the pay lock is shown the share button starts payment instead; otherwise
                // isSharing marks this page as the one whose share result should be counted.
                if (payLockLayout.isLockShown()) {
                    payLockLayout.startPay();
                } else {
                    isSharing = true;
                    VideoShareActivity.launch(getContext(), momComment);
                    StatisticsManager.onEvent("PreviewPageShareButtonClick");
                }
            }
        });
    }

    /**
     * The argument keys here must match the ones initViews reads: "arg_material_item",
     * "arg_src_pos" and "arg_cate".
     */
    public static PreviewPagerFragment newInstance(MomComment momComment, int srcPos, int category) {
        PreviewPagerFragment fragment = new PreviewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", momComment);
        bundle.putInt("arg_src_pos", srcPos);
        bundle.putInt("arg_cate", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void onEventMainThread(PauseEvent pauseEvent) {
        // Hides or shows the overlay together with the player's progress drawable, so the two stay
        // in step.
        if (isControlsVisible) {
            contentLayout.setVisibility(View.VISIBLE);
            previewLayout.applyProgressDrawable();
        } else {
            contentLayout.setVisibility(View.GONE);
            previewLayout.clearProgressBarDrawable();
        }
    }

    private void loadFollowState(final long authorId) {
        RelationRequest request = null;
        // No request is sent for the viewer's own moment or when logged out, so the icon keeps
        // whatever bindMomentData set.
        if (!LoginCache.isCurrentUser(authorId) && LoginCache.isLoggedIn()) {
            request = new RelationRequest(authorId);
        }

        if (request != null) {
            // Uses the fragment's hash code as the call key, so onDestroy can cancel this query if
            // it is still pending.
            WupMaster.newCall(this.hashCode(), request).execute(CachePolicy.ONLY_NET, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse wupResponse) {
                    if (isActivityGone()) {
                        return;
                    }

                    int code = wupResponse.getCode(RelationRequest.class);
                    RelationRsp rsp = wupResponse.getResponse(RelationRequest.class);

                    // A failed reply leaves the icon as it was. Relation 1 hides it, and any other
                    // value shows it.
                    if (code > -1 && rsp != null) {
                        if (rsp.iRelation == 1) {
                            //已关注
                            followIcon.setVisibility(View.GONE);
                        } else {
                            //没有关注
                            followIcon.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(ShareRspEvent status) {
        // The event names no moment: only the page that opened the share screen takes it.
        if (status == null || !isSharing) {
            return;
        }

        if (status.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
            // The share count goes up locally before the server call, and the server's reply is
            // only logged, so the shown count never changes back.
            momComment.tMoment.iShareNum++;

            int shareCount = momComment.tMoment.iShareNum;
            if (shareCount <= 0) {
                shareNumView.setText(R.string.str_share);
            } else {
                shareNumView.setText(NumberFormatUtils.formatCountK(shareCount));
            }

            requestWupWithPolicy(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse wupResponse) {
                    if (isActivityGone()) {
                        return;
                    }
                    int code = wupResponse.getResultCode();
                    DebugLog.logMessage("ShareMoment", "code=" + code);
                }
            }, CachePolicy.ONLY_NET, new ShareMomentRequest(momComment.tMoment.lMomId, status.platform.getId()));
        }
    }

    /**
     * Toggles the favor with an optimistic update. From 0 the new state is 1 and addNum is 1 (for
     * example, 9 likes become 10). From 1 it becomes 2 and the count drops by one. From 2 it
     * becomes 1 again with addNum 0. With animation enabled and the moment already favored it only
     * replays the heart. Without a network it changes nothing.
     */
    void dispatchLazyVisibility(boolean animationEnabled) {
        int favored = momComment.tMoment.iOperate;
        if (favored == 1 && animationEnabled) {
            playFavorAnimation();
            return;
        }

        final NetUtils.NetType netType = NetUtils.getNetType();
        if (netType == NetUtils.NetType.NULL) {
            return;
        }

        int newFavor = favored == 1 ? 2 : 1;
        int addNum = 0;

        if (favored == 0) {
            addNum = 1;
        }

        momComment.tMoment.iOperate = newFavor;
        if (momComment.tMoment.iOperate == 1) {
            playFavorAnimation();
            momComment.tMoment.iFavorNum++;
        } else {
            momComment.tMoment.iFavorNum--;
        }
        int likeCount = momComment.tMoment.iFavorNum;
        if (likeCount <= 0) {
            favorNumView.setText(getString(R.string.str_praise));
        } else {
            favorNumView.setText(NumberFormatUtils.formatCountK(likeCount));
        }

        favorIcon.setActivated(momComment.tMoment.iOperate == 1);

        // The old state is passed along so postFavorState can roll the change back if the server
        // rejects it.
        postFavorState(momComment.tMoment.lMomId, favored, newFavor);
        // addNum is 1 only for a first-ever favor (from state 0); listeners get the updated moment
        // and its id.
        EventBus.getDefault().post(new MomentCommentEvent(momComment, momComment.tMoment.lMomId, -1L, addNum));
    }

    @Subscribe
    public void onEventMainThread(CommentEvent commentEvent) {
        if (commentEvent == null || commentEvent.comment == null || momComment == null || momComment.tMoment == null) {
            return;
        }
        if (momComment.tMoment.lMomId == commentEvent.comment.lMomId) {
            // A new top-level comment on this moment adds one; after that, the phone verification
            // helper gets the comment.
            updateCommentCount(momComment.tMoment.iCommentNum + 1);

            // 看是否需要手机验证并进行处理
            PhoneVerificationHelper.showVerificationForVideoComment(getActivity(), commentEvent.comment);
        }
    }

    @Subscribe
    public void onEventMainThread(EBCommentDetailChildComment ebCommentDetailChildComment) {
        if (ebCommentDetailChildComment == null || ebCommentDetailChildComment.comment == null || momComment == null || momComment.tMoment == null) {
            return;
        }

        if (momComment.tMoment.lMomId == ebCommentDetailChildComment.comment.lMomId) {
            // operateType 2 adds one. operateType 1 removes the comment and all its replies: with
            // 10 comments, dropping one that has 3 replies gives 10 - 3 - 1 = 6.
            if (ebCommentDetailChildComment.operateType == 2) {
                updateCommentCount(momComment.tMoment.iCommentNum + 1);
            } else if (ebCommentDetailChildComment.operateType == 1) {
                updateCommentCount(momComment.tMoment.iCommentNum - ebCommentDetailChildComment.comment.iChildComNum - 1);
            }
        }
    }

    private void updateCommentCount(int commentCount) {
        // Writes the count back into the moment so later binds and posted events see it, then
        // shows the label instead of a number when the count is zero or less.
        momComment.tMoment.iCommentNum = commentCount;

        if (commentCount <= 0) {
            commentNumView.setText(getString(R.string.str_comment));
        } else {
            commentNumView.setText(NumberFormatUtils.formatCountK(commentCount));
        }
    }

    void postFavorState(final long momId, final int oldFavorState, final int newFavorState) {
        PostFavorTask favorTask = new PostFavorTask(momId, newFavorState);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse wupResponse) {
                if (wupResponse == null || isActivityGone()) {
                    return;
                }

                int code = wupResponse.getCode(PostFavorTask.class);
                PostFavorRsp rsp = wupResponse.getResponse(PostFavorTask.class);
                // A non-empty server message counts as failure even when the code is 0 or more.
                if (code < 0 || rsp == null || !TextUtils.isEmpty(rsp.sMsg)) {
                    if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                        ToastHelper.showShort(rsp.sMsg);
                    }
                    if (code == -600) {
                        ToastHelper.showSuccess(getString(R.string.str_video_had_delete_tips));
                        EventBus.getDefault().post(new IdEvent(momId));
                    }

                    //支持失败
                    momComment.tMoment.iOperate = oldFavorState;
                    if (momComment.tMoment.iOperate == 1) {
                        momComment.tMoment.iFavorNum++;
                        if (momComment.tMoment.iFavorNum < 1) {
                            momComment.tMoment.iFavorNum = 1;
                        }
                    } else {
                        momComment.tMoment.iFavorNum--;
                    }

                    int likeCount = momComment.tMoment.iFavorNum;
                    if (likeCount <= 0) {
                        favorNumView.setText(getString(R.string.str_praise));
                    } else {
                        favorNumView.setText(NumberFormatUtils.formatCountK(likeCount));
                    }

                    favorIcon.setActivated(momComment.tMoment.iOperate == 1);
                    // Unlike dispatchLazyVisibility, the last argument here is the restored favor
                    // state rather than an added count.
                    EventBus.getDefault().post(new MomentCommentEvent(momComment, momId, -1L, oldFavorState));
                }

            }
        }, CachePolicy.ONLY_NET, favorTask);
    }

    @Subscribe
    public void onEventMainThread(DownloadEvent downloadEvent) {
        // A download event always refreshes the ad, but the banner reloads only on the page that
        // is visible now.
        if (bannerAdLayout != null) {
            bannerAdLayout.refreshAd();
            if (isVisibleNow()) {
                bannerAdLayout.reloadBanner();
            }
        }
    }

    private void showMoreMenu(View view) {
        // A second tap on the menu button while the popup exists closes it instead of opening
        // another.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
            return;
        }

        final String delStr = getString(R.string.str_del);
        final String reportStr = getString(R.string.str_report);


        String[] menuArray = null;
        int[] icons = null;
        // The menu has a single entry: delete for the viewer's own moment and report for anyone
        // else's.
        if (isOwnMoment()) {
            menuArray = new String[] {delStr};
            icons = new int[]{R.drawable.ic_menu_remove};
        } else {
            menuArray = new String[] {reportStr};
            icons = new int[]{R.drawable.ic_menu_report};
        }

        MenuPopupWindow.Builder builder = new MenuPopupWindow.Builder(getActivity());
        builder.setItems(menuArray, icons);
        builder.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CharSequence title) {
                // Items are matched by their title text rather than position. Ownership is checked
                // again before deleting, and reporting needs a login.
                if (delStr.equals(title)) {
                    if (isOwnMoment()) {
                        showDeleteConfirm();
                        StatisticsManager.logEvent(getActivity(), "PreviewPageDeleteButtonClick");
                    }
                } else if (reportStr.equals(title)) {
                    if (LoginCache.isLoggedIn()) {
                        showReportConfirm();
                        StatisticsManager.logEvent(getActivity(), "PreviewPageReportButtonClick");
                    } else {
                        DeepLinkRouter.openLogin(getActivity());
                    }
                }
                moreMenuPopup = null;
            }
        });

        moreMenuPopup = builder.build();
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setOutsideTouchable(true);

        // Anchors the popup's right edge to the button's right edge and places it 10dp below the
        // button. For example, a 1080px page with the button's right edge at 1040 gives an x
        // offset of 40 from the right.
        int xOffset = pageView.getWidth() - view.getRight();
        int yOffset = view.getBottom() + ScreenUtils.dpToPx(10.0F);
        moreMenuPopup.showAtLocation(pageView, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
    }

    @Subscribe
    public void onEventMainThread(DialogEvent dialogEvent) {
        if (bannerAdLayout != null) {
            // Hides this page's ad. Setting the static flag means pages created later skip banner
            // setup, while existing pages keep their banners.
            bannerAdLayout.hideAd();
            dispatchVisibility(true);
        }
    }
}
