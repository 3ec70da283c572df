/*
 * Shows one video moment as a page of a swipeable preview: its video, title, author, counters for
 * comments, favors and shares, a follow button, a download bar, a pay lock and a banner ad.
 * newInstance stores the moment in the arguments, createContentView finds the views, initViews
 * reads the moment back and binds it, and initListeners wires taps, the player callbacks and the
 * download check. onVisible and onInvisible keep the resumed, videoResumed and momId state that
 * decides when play and view statistics go out. Favors change the moment and the screen at once,
 * and postFavor undoes the change if the server refuses it. The fragment stays registered on
 * EventBus from onCreate to onDestroy and updates its counters, follow button and ad from events
 * posted by itself, by other pages and by other screens.
 */
package com.yy.bivideowallpaper.preview;

import android.content.DialogInterface;
import android.os.Build;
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
import com.duowan.openshare.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.ProtoCallback;
import com.ixtebex.lang.wup.WupMaster;
import com.ixtebex.lang.wup.WupRequest;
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
import com.yy.bivideowallpaper.ebevent.DialogEvent;
import com.yy.bivideowallpaper.ebevent.DownloadEvent;
import com.yy.bivideowallpaper.ebevent.EBCommentDetailChildComment;
import com.yy.bivideowallpaper.ebevent.IdEvent;
import com.yy.bivideowallpaper.ebevent.MomentCommentEvent;
import com.yy.bivideowallpaper.ebevent.PauseEvent;
import com.yy.bivideowallpaper.ebevent.CommentEvent;
import com.yy.bivideowallpaper.net.ResultCode;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.preview.view.VideoPreviewLayout;
import com.yy.bivideowallpaper.share.ShareRspEvent;
import com.yy.bivideowallpaper.share.VideoShareActivity;
import com.yy.bivideowallpaper.statistics.ReportStatistics;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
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

import ui.systembar.tint.SystemBarTintHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onPageSelected is the only override not tied to the fragment lifecycle; clicks from the follow,
 * comment, favor, avatar, close and more views all come through the one onClick below.
 */
public class DesktopPreviewPagerFragment extends BaseFragment implements View.OnClickListener
        , IWatchViewPagerScrolling {
    /**
     * The moment shown on this page, read from the arguments in initViews. Its tMoment counters
     * and iOperate are changed in place by the favor, share and comment handlers, and the same
     * object is passed in MomentCommentEvent.
     */
    MomComment momComment;
    ViewGroup contentLayout;
    TextView titleView;
    TextView userNameView;
    SimpleDraweeView avatarView;
    /**
     * Flipped by a single tap on the video. The PauseEvent handler uses it to show or hide the
     * overlay and the progress drawable, and onVisible uses it to restore the overlay.
     */
    public boolean uiVisible = true;
    TextView videoInfoView;
    LinearLayout commentLayout;
    TextView commentCountView;
    LinearLayout favorLayout;
    TextView favorCountView;
    LinearLayout shareLayout;
    TextView shareCountView;
    ImageView favorIconView;
    ImageView followView;
    DesktopDownloadProgressBar downloadProgressBar;
    VideoPreviewLayout videoPreviewLayout;
    View favorAnimationView;
    /**
     * Passed to the download bar in initViews and to every play report as the source position.
     */
    int srcPos = 2;
    /**
     * True between onVisible and onInvisible. CountTimeEvent is handled only while it is false.
     */
    boolean resumed;
    /**
     * Set when the player reports that playback resumed and cleared in onInvisible. A play report
     * goes out when the later of resumed and videoResumed becomes true, and a view report goes out
     * in onInvisible only if both were true.
     */
    boolean videoResumed;
    /**
     * Set by onPageSelected; reportPlayStat sends 2 as the play flag when it is true and 1 when it
     * is false.
     */
    boolean pageSelected;
    // Set when this page opens the share screen and cleared when the page is shown again, so only
    // the page that was shared counts the share results.
    boolean sharing;
    /**
     * Gate for the check that runs before a download. NORMAL lets one detail request start,
     * DOWNLOADING holds off repeat taps while it runs, COMPLETE lets the bar go on, and
     * UNAVAILABLE blocks this page for good.
     */
    int downloadState = DOWNOLAD_STATUS_NORMAL;
    private static final int DOWNOLAD_STATUS_NORMAL = 0;
    private static final int DOWNOLAD_STATUS_DOWNLOADING = 1;
    private static final int DOWNOLAD_STATUS_UNAVAILABLE = 2;
    private static final int DOWNOLAD_STATUS_COMPLETE = 3;
    private View closeButton;
    private View moreMenuButton;
    MenuPopupWindow menuPopup;
    /**
     * Holds the moment id while the page is visible and 0 once it becomes invisible, so getMomId
     * is nonzero only for the page in front.
     */
    long momId;
    private View geniusMedalView;
    View pageView;
    private BannerADLayout bannerAdLayout;
    private PayLockLayout payLockLayout;
    /**
     * Static, so all pages share it. dispatchVisibility sets it, and once it is true, pages whose
     * view is created afterwards skip setting up the banner.
     */
    private static boolean adShown;

    /**
     * Asks the server to remove this moment, using the network only. On success it posts IdEvent
     * with the id so that subscribers can drop the moment. Any nonnegative result code counts as
     * success even when the body is null; otherwise a server message is preferred over the generic
     * failure text.
     */
    private void deleteMoment() {
        showProgressMessage(getString(R.string.str_please_wait));
        final long momentId = momComment.tMoment.lMomId;
        RemoveMomentTask removeRequest = new RemoveMomentTask(momentId);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // If the activity has gone, this returns before hideProgressView, so the dialog
                // goes with the activity.
                if (isActivityGone()) return;
                int resultCode = response.getResultCode(RemoveMomentTask.class);
                RemoveMomentRsp rsp = response.getResponse(RemoveMomentTask.class);
                if (resultCode == ResultCode.ERROR_NO_NETWORK) {
                    ToastHelper.showErrorRes(R.string.net_null);
                } else if (resultCode >= 0) {
                    EventBus.getDefault().post(new IdEvent(momentId));
                    ToastHelper.showError(getString(R.string.str_del_success));
                } else if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                    ToastHelper.showWarning(rsp.sMsg);
                } else {
                    ToastHelper.showWarning(getString(R.string.str_delete_fail));
                }
                hideProgressView();
            }
        }, CachePolicy.ONLY_NET, new WupRequest[]{removeRequest});
    }

    /**
     * Fills the views from momComment. The info line joins duration, size and sound; for example
     * iDuration 15 with iVoice 1 gives the duration label, 15, the seconds label, " / ", the size
     * label and size, then " / " and the sound-on text. Any iVoice other than 1 gives the
     * sound-off text. The video line is written before the null checks on the moment that follow.
     */
    private void bindMomentData() {
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(momComment);
        if (videoBase != null) {
            String info = getString(R.string.duration) + videoBase.iDuration + getString(R.string.second) + " / "
                    + getString(R.string.file_size) + NumberFormatUtils.formatSizeMB(videoBase.lSize);
            if (videoBase.iVoice == 1) {
                info += " / " + getString(R.string.volume_on_text);
            } else {
                info += " / " + getString(R.string.volume_off_text);
            }
            videoInfoView.setText(info);
        }

        MomComment momComment = this.momComment;

        if (momComment == null) {
            return;
        }

        Moment moment = momComment.tMoment;
        if (moment == null) {
            return;
        }
        titleView.setText(moment.sContent);
        // The follow button depends on who is viewing: for a logged-in user viewing another
        // author's moment, loadRelation decides from the server; for the author it is hidden; for
        // a logged-out user it stays visible so a tap can lead to login.
        if (LoginCache.isLoggedIn()) {
            if (this.momComment.tMoment.lUid != LoginCache.getCurrentUid()) {
                loadRelation(this.momComment.tMoment.lUid);
            } else {
                followView.setVisibility(View.GONE);
            }
        } else {
            followView.setVisibility(View.VISIBLE);
        }
        if (moment.tUserInfo.iUserTitle == 1) {
            geniusMedalView.setVisibility(View.VISIBLE);
        } else {
            geniusMedalView.setVisibility(View.GONE);
        }

        int commentNumber = moment.iCommentNum;
        // A count of 0 or less shows the label text instead of a number. The favor and share
        // counters below follow the same rule.
        if (commentNumber <= 0) {
            commentCountView.setText(getString(R.string.str_comment));
        } else {
            commentCountView.setText(NumberFormatUtils.formatCountK(commentNumber));
        }
        int favorNumber = moment.iFavorNum;
        if (favorNumber <= 0) {
            favorCountView.setText(getString(R.string.str_praise));
        } else {
            favorCountView.setText(NumberFormatUtils.formatCountK(favorNumber));
        }
        int shareNum = moment.iShareNum;
        if (shareNum <= 0) {
            shareCountView.setText(getString(R.string.str_share));
        } else {
            shareCountView.setText(NumberFormatUtils.formatCountK(shareNum));
        }

        // iOperate 1 marks the moment as favored by the viewer; dispatchLazyVisibility and
        // postFavor keep the icon in step with it.
        favorIconView.setActivated(moment.iOperate == 1);

        userNameView.setText("@" + (moment.tUserInfo == null ? null : moment.tUserInfo.sNickname));

        FrescoImageLoader.loadImage(avatarView, moment.tUserInfo.sIconUrl);
        videoPreviewLayout.setData(momComment.tMoment);

        downloadProgressBar.setData(momComment);
        payLockLayout.setData(momComment);
    }

    /**
     * Looks up the heart view on first use only and keeps it in favorAnimationView. Each call
     * shows it, loads a new copy of the favor animation and hides the view when that animation
     * ends.
     */
    private void playFavorAnimation() {
        if (favorAnimationView == null) {
            favorAnimationView = findViewAs(R.id.favor_animation_view);
            favorAnimationView.setBackgroundResource(R.drawable.ic_favor_heart);
        }
        favorAnimationView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.favor);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        favorAnimationView.startAnimation(anim);
    }

    private void showDeleteDialog() {
        // getActivity and getString need the fragment attached, so a detached page shows nothing.
        if (!isAdded()) return;

        BiAlertDialog imagePreviewHintDialog = new BiAlertDialog(getActivity());
        imagePreviewHintDialog.setMessage(getString(R.string.are_you_sure_to_delete_this_video));
        imagePreviewHintDialog.setCancelText(R.string.cancel);
        imagePreviewHintDialog.setCancelTextColor(0xFF999999);
        imagePreviewHintDialog.setOkText(R.string.ok);
        imagePreviewHintDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same confirm value as in the report dialog. The dialog is dismissed after either
                // button.
                if (which == 1) {
                    deleteMoment();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Asks for confirmation and then sends a report on this moment. Unlike deleteMoment, success
     * here needs both a nonnegative code and a non-null body; a failure with a server message
     * shows that message as an error toast.
     */
    private void showReportDialog() {
        BiAlertDialog alertDialog = new BiAlertDialog(getActivity());
        alertDialog.setMessage(getString(R.string.are_you_sure_to_report_this_video));
        alertDialog.setCancelText(R.string.cancel);
        alertDialog.setCancelTextColor(0xFF999999);
        alertDialog.setOkText(R.string.ok);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the confirm button
                if (which != 1) {
                    return;
                }
                showProgressMessage(getString(R.string.str_please_wait));
                ReportEvilRequest reportRequest = new ReportEvilRequest(
                        0, 1,
                        momComment.tMoment.lMomId, 0L);
                requestWup(new ProtoCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        if (isActivityGone()) return;
                        int resultCode = response.getResultCode(ReportEvilRequest.class);
                        ReportEvilRsp rsp = response.getResponse(ReportEvilRequest.class);
                        if (resultCode == ResultCode.ERROR_NO_NETWORK) {
                            ToastHelper.showErrorRes(R.string.net_null);
                        } else if (resultCode >= 0 && rsp != null) {
                            ToastHelper.showError(getString(R.string.str_report_success));
                        } else if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                            ToastHelper.showError(rsp.sMsg);
                        } else {
                            ToastHelper.showWarning(getString(R.string.str_report_fail));
                        }
                        hideProgressView();
                    }
                }, reportRequest);
            }
        });
        alertDialog.show();
    }

    /**
     * False whenever the profile, its base, the moment or its tMoment is missing; a logged-out
     * viewer therefore always gets the report item in the more menu and never the delete item.
     */
    private boolean isOwnMoment() {
        UserProfile userProfile = LoginCache.getCurrentUserProfile();
        return !(userProfile == null || userProfile.tBase == null || momComment == null || momComment.tMoment == null)
                && momComment.tMoment.lUid == userProfile.tBase.lUid;
    }

    /**
     * Sends a follow request for the moment's author. On success it hides the button, adds one to
     * the cached follow count and posts CountTimeEvent with the author uid, which other pages of
     * the same author use to update their own buttons. Any failure only shows a toast, and the
     * button stays visible.
     */
    private void followUser() {
        if (momComment != null && momComment.tMoment != null) {
            final long uid = momComment.tMoment.lUid;
            ModRelationRequest followRequest = new ModRelationRequest(1, uid);
            requestWup(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    // Checks the host activity directly instead of isActivityGone before touching
                    // views and resources.
                    if (hostActivity == null || hostActivity.isDestroyed()) return;
                    int resultCode = response.getResultCode(ModRelationRequest.class);
                    ModRelationRsp rsp = response.getResponse(ModRelationRequest.class);
                    if (resultCode > -1 && rsp != null) {
                        followView.setVisibility(View.GONE);
                        ToastHelper.showError(getString(R.string.str_follow_success));
                        LoginCache.updateFollowNum(1);
                        EventBus.getDefault().post(new CountTimeEvent(rsp.iRelation, 1, uid));
                    } else {
                        ToastHelper.showWarning(getString(R.string.str_fail_to_follow));
                    }
                }
            }, followRequest);
        }
    }

    /**
     * Called only from onInvisible, after a visit in which the page was both in front and playing.
     */
    private void reportViewed() {
        if (momComment != null && momComment.tMoment != null) {
            ReportStatistics.reportViewed(momComment.tMoment.lMomId);
        }
    }

    private void reportPlayStat() {
        if (momComment != null && momComment.tMoment != null) {
            // Example: a moment played on the selected page reports flag 2 together with srcPos 2.
            int playFromFlag = pageSelected ? 2 : 1;
            ReportStatistics.reportPlay(momComment.tMoment.lMomId, srcPos, playFromFlag, 0);
        }
    }

    /**
     * Views are matched by identity. A tap on favor passes false to dispatchLazyVisibility, so it
     * toggles; a double tap passes true, so it only adds a favor. Taps that open another screen
     * call markLeaving on the host activity first.
     */
    @Override
    public void onClick(View v) {
        if (v == commentLayout) {
            if (momComment != null && momComment.tMoment != null && getActivity() != null) {
                MomentCommentListActivity.start(getActivity(), momComment != null ? momComment.tMoment : null,
                        momComment.tMoment.lMomId, 0, momComment.tMoment.iCommentNum == 0);
                StatisticsManager.logEvent(getActivity(), "PreviewPageCommentButtonClick");
            }
        } else if (v == favorLayout) {
            if (LoginCache.isLoggedIn()) {
                dispatchLazyVisibility(false);
                StatisticsManager.logEvent(getActivity(), "PreviewPageFavorButtonClick");
            } else {
                DesktopPreviewActivity.markLeaving();
                DeepLinkRouter.openLogin(getActivity());
            }
        } else if (v == avatarView) {
            if (momComment != null && momComment.tMoment != null && getActivity() != null) {
                DesktopPreviewActivity.markLeaving();
                UserActivity.launch(getActivity(), momComment.tMoment.lUid);
            }
        } else if (v == closeButton) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v == followView) {
            if (LoginCache.isLoggedIn()) {
                followUser();
            } else {
                LoginActivity.start(getContext());
            }
        } else if (v == moreMenuButton) {
            showMoreMenu(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment, not just while it is visible, so every open
        // page receives every event; the handlers filter by moment id, sharing or resumed where it
        // matters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Releases the download bar and the pay lock, calls the player's static releaseAllVideos
        // and unregisters from EventBus last.
        super.onDestroy();
        if (downloadProgressBar != null) {
            downloadProgressBar.release();
        }
        if (payLockLayout != null) {
            payLockLayout.onDetach();
        }
        YVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by a single tap and handled by every registered page, each one applying its own
     * uiVisible. The event itself is never read, which is why createContentView can call this with
     * null to set the starting state.
     */
    @Subscribe
    public void onEventMainThread(PauseEvent event) {
        if (uiVisible) {
            contentLayout.setVisibility(View.VISIBLE);
            videoPreviewLayout.applyProgressDrawable();
        } else {
            contentLayout.setVisibility(View.GONE);
            videoPreviewLayout.clearProgressBarDrawable();
        }
    }

    /**
     * Only the selected page animates when its video first renders.
     */
    @Override
    public void onPageSelected(boolean selected) {
        pageSelected = selected;
        if (videoPreviewLayout != null) {
            videoPreviewLayout.setAnimateOnRender(selected);
        }
    }

    /**
     * Sends the view report for a completed visit and then clears both flags, so the next visit
     * needs a fresh onVisible and player resume. Pauses the player manager and sets momId back to
     * 0.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (resumed && videoResumed) {
            reportViewed();
        }
        resumed = false;
        videoResumed = false;
        YVideoManager.onPause();
        momId = 0L;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Covers the case where the player resumed before the page became visible; onVideoResume
        // covers the other order.
        if (!resumed && videoResumed) {
            reportPlayStat();
        }
        resumed = true;
        sharing = false;
        if (videoPreviewLayout != null) {
            videoPreviewLayout.resumePlayback();
        }
        // Brings back the overlay if it was left visible, since a PauseEvent may have hidden it
        // while another page was in front.
        if (uiVisible) {
            contentLayout.setVisibility(View.VISIBLE);
            videoPreviewLayout.applyProgressDrawable();
        }

        if (momComment != null && momComment.tMoment != null) {
            momId = momComment.tMoment.lMomId;
        }
        if (bannerAdLayout != null) {
            bannerAdLayout.reloadBanner();
        }
    }

    public long getMomId() {
        return momId;
    }

    /**
     * Finds every view before anything uses it. The PauseEvent call needs contentLayout and
     * videoPreviewLayout already found, and the download bar gets the fragment and activity before
     * initViews sets its data.
     */
    @Override
    protected View createContentView(LayoutInflater inflater) {
        pageView = inflater.inflate(R.layout.desktop_preview_pager_fragment, null);
        contentLayout = (ViewGroup) pageView.findViewById(R.id.content_layout);
        titleView = (TextView) pageView.findViewById(R.id.title_tv);
        userNameView = (TextView) pageView.findViewById(R.id.user_name_tv);
        avatarView = (SimpleDraweeView) pageView.findViewById(R.id.user_avatar_view);
        videoInfoView = (TextView) pageView.findViewById(R.id.video_info_tv);
        commentLayout = (LinearLayout) pageView.findViewById(R.id.comment_number_layout);
        commentCountView = (TextView) pageView.findViewById(R.id.comment_number_tv);
        favorLayout = (LinearLayout) pageView.findViewById(R.id.favor_number_layout);
        favorCountView = (TextView) pageView.findViewById(R.id.favor_number_tv);
        favorIconView = (ImageView) pageView.findViewById(R.id.favor_number_iv);
        shareLayout = (LinearLayout) pageView.findViewById(R.id.share_number_layout);
        shareCountView = (TextView) pageView.findViewById(R.id.share_number_tv);
        downloadProgressBar = (DesktopDownloadProgressBar) pageView.findViewById(R.id.desktop_download_progressbar);
        videoPreviewLayout = (VideoPreviewLayout) pageView.findViewById(R.id.video_preview_layout);
        closeButton = pageView.findViewById(R.id.btn_close);
        moreMenuButton = pageView.findViewById(R.id.more_menu_iv);
        followView = (ImageView) pageView.findViewById(R.id.follow_iv);
        geniusMedalView = pageView.findViewById(R.id.genius_medal_iv);

        videoPreviewLayout.setFragment(this);
        onEventMainThread((PauseEvent) null);
        downloadProgressBar.setFragment(this);
        downloadProgressBar.setActivity(getActivity());

        ProgressBar comingShowProgressBar = (ProgressBar) pageView.findViewById(R.id.coming_show_pb);
        TextView comingShowTextView = (TextView) pageView.findViewById(R.id.coming_show_pb_text);
        View comingShowLayout = pageView.findViewById(R.id.coming_show_pb_layout);
        // With the coming-show preference on, the external progress bar and text are made visible
        // and handed to the download bar.
        boolean showComingShow = PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false);
        if (showComingShow) {
            comingShowProgressBar.setVisibility(View.VISIBLE);
            comingShowTextView.setVisibility(View.VISIBLE);
            downloadProgressBar.bindExternalViews(comingShowLayout, comingShowProgressBar, comingShowTextView);
        }

        bannerAdLayout = (BannerADLayout) pageView.findViewById(R.id.gdt_banner_container);
        FragmentActivity activity = getActivity();
        // The banner is set up only while no page has set adShown and the host activity is an
        // AdBaseActivity, which also serves as the ad data provider.
        if (!adShown && activity instanceof AdBaseActivity) {
            bannerAdLayout.setActivity(activity);
            bannerAdLayout.setIAdDataProvider((AdBaseActivity)activity);
            bannerAdLayout.refreshAd();
        }

        // Pushes the close and more buttons down by the status bar height. The view is inflated
        // fresh each time, so the margin is only added once per layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintHelper helper = new SystemBarTintHelper(getActivity());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            lp.topMargin += helper.getConfig().getStatusBarHeight();
            closeButton.setLayoutParams(lp);

            lp = (ViewGroup.MarginLayoutParams) moreMenuButton.getLayoutParams();
            lp.topMargin += helper.getConfig().getStatusBarHeight();
            moreMenuButton.setLayoutParams(lp);
        }

        // Found last; onDestroy checks it for null because destroy can come before a view was
        // made.
        payLockLayout = (PayLockLayout) pageView.findViewById(R.id.desktop_paylock_layout);
        return pageView;
    }

    /**
     * The argument key must match the one written in newInstance. Missing arguments or a moment
     * without video show a toast and leave the page unbound, with its views unfilled.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastHelper.showShort(getString(R.string.str_date_error));
            return;
        }
        momComment = (MomComment) bundle.getSerializable("arg_material_item");
        downloadProgressBar.setSrcPos(srcPos);
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(momComment);
        if (videoBase == null) {
            ToastHelper.showShort(getString(R.string.str_video_data_error));
            return;
        }
        bindMomentData();
    }

    @Override
    protected void initListeners() {
        followView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        favorLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreMenuButton.setOnClickListener(this);

        // A single tap flips uiVisible on this page and broadcasts PauseEvent; a double tap adds a
        // favor for logged-in users or opens login for others.
        videoPreviewLayout.setOnMyClickListener(new VideoPreviewLayout.OnMyClickListener() {
            @Override
            public boolean onSingleTap(MotionEvent e) {
                uiVisible = !uiVisible;
                EventBus.getDefault().post(new PauseEvent());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (LoginCache.isLoggedIn()) {
                    dispatchLazyVisibility(true);
                    StatisticsManager.logEvent(getActivity(), "PreviewPageDoubleCLickToFavor");
                } else {
                    DesktopPreviewActivity.markLeaving();
                    DeepLinkRouter.openLogin(getActivity());
                }
                return true;
            }
        });

        videoPreviewLayout.setIPlayVideo(new VideoPreviewLayout.IPlayVideo() {
            @Override
            public void onVideoResume() {
                videoResumed = true;
                if (resumed && videoResumed) {
                    reportPlayStat();
                }
            }

            // Pages that are not visible are told not to play, so only the page in front starts
            // video.
            @Override
            public boolean shouldPlayVideo() {
                return isVisibleNow();
            }
        });
        // The return value tells the bar whether to go ahead. First tap: NORMAL becomes
        // DOWNLOADING, the bar shows state 1, the detail request goes out and false is returned.
        // If the reply is anything but -600, the state becomes COMPLETE and triggerClick runs this
        // listener again, which now returns true, so the download starts. A -600 reply makes every
        // later call return false.
        downloadProgressBar.setOnPreDownloadListener(new DesktopDownloadProgressBar.OnPreDownloadListener() {
            @Override
            public boolean onPreDownload(final View v) {
                if (downloadState == DOWNOLAD_STATUS_NORMAL) {
                    downloadState = DOWNOLAD_STATUS_DOWNLOADING;
                    downloadProgressBar.setProgressBarState(1);
                    MomentDetailRequest request = new MomentDetailRequest(momComment.tMoment.lMomId, 0L);
                    requestWupWithPolicy(new ProtoCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            if (!isActivityGone() && response != null) {
                                int code = response.getResultCode(MomentDetailRequest.class);
                                // -600: the moment has been deleted
                                if (code == -600) {
                                    downloadState = DOWNOLAD_STATUS_UNAVAILABLE;
                                    downloadProgressBar.setProgressBarState(0);
                                    ToastHelper.showError(getString(R.string.str_video_had_delete_tips));
                                    EventBus.getDefault().post(new IdEvent(momComment.tMoment.lMomId));
                                } else {
                                    downloadState = DOWNOLAD_STATUS_COMPLETE;
                                    downloadProgressBar.triggerClick(v);
                                }
                            } else {
                                // With a gone activity or a null response the bar goes back to
                                // state 0, but downloadState stays DOWNLOADING.
                                downloadProgressBar.setProgressBarState(0);
                            }
                        }
                    }, CachePolicy.ONLY_NET, new WupRequest[]{request});
                }
                return downloadState == DOWNOLAD_STATUS_COMPLETE;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the pay lock is shown, tapping share starts payment instead of sharing.
                if (payLockLayout.isLockShown()) {
                    payLockLayout.startPay();
                    return;
                }
                DesktopPreviewActivity.markLeaving();
                sharing = true;
                VideoShareActivity.launch(getContext(), momComment);
                StatisticsManager.onEvent("PreviewPageShareButtonClick");
            }
        });
    }

    /**
     * Creates a page for one moment; the moment travels in the arguments under the key that
     * initViews reads.
     */
    public static DesktopPreviewPagerFragment newInstance(MomComment momComment) {
        DesktopPreviewPagerFragment fragment = new DesktopPreviewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", momComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void onEventMainThread(ShareRspEvent event) {
        // The event names no moment: only the page that opened the share screen takes it.
        if (event == null || !sharing) return;
        // On success the share count goes up on screen and in the model at once, and the share is
        // then reported to the server with the platform id; the reply is only logged, and the
        // count is not rolled back on failure.
        if (event.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
            momComment.tMoment.iShareNum += 1;
            int shareNum = momComment.tMoment.iShareNum;
            if (shareNum <= 0) {
                shareCountView.setText(R.string.str_share);
            } else {
                shareCountView.setText(NumberFormatUtils.formatCountK(shareNum));
            }
            requestWupWithPolicy(new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    if (!isActivityGone()) {
                        DebugLog.logMessage("ShareMoment", "code=" + response.getCode());
                    }
                }
            }, CachePolicy.ONLY_NET, new WupRequest[]{new ShareMomentRequest(momComment.tMoment.lMomId, event.platform.getId())});
        }
    }

    /**
     * Asks the server whether the viewer follows uid, and only when logged in and uid is another
     * user. A relation of 1 hides the button and any other value shows it; a failed reply leaves
     * the button as it was. The request goes through WupMaster keyed by this fragment's hashCode
     * and not through the requestWup helpers.
     */
    private void loadRelation(final long uid) {
        RelationRequest request = null;
        if (!LoginCache.isCurrentUser(uid) && LoginCache.isLoggedIn()) {
            request = new RelationRequest(uid);
        }
        if (request != null) {
            WupMaster.create(hashCode(), request).send(CachePolicy.ONLY_NET, new ProtoCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    if (isActivityGone()) return;

                    int resultCode = response.getResultCode(RelationRequest.class);
                    RelationRsp rsp = response.getResponse(RelationRequest.class);
                    if (resultCode > -1 && rsp != null) {
                        if (rsp.iRelation == 1) {
                            //已经关注
                            followView.setVisibility(View.GONE);
                        } else {
                            followView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }


    /**
     * Changes the favor state at once and then posts it. Traces: iOperate 0 becomes 1 with count
     * +1 and postType 1; iOperate 1 becomes 2 with count -1 and postType 0; iOperate 2 becomes 1
     * with count +1 and postType 0. When onlyClick is true and the moment is already favored, only
     * the animation plays. Without a network nothing changes.
     */
    void dispatchLazyVisibility(boolean onlyClick) {
        int originalState = momComment.tMoment.iOperate;
        if (originalState == 1 && onlyClick) {
            playFavorAnimation();
            return;
        }
        if (NetUtils.getNetType() == NetUtils.NetType.NULL) return;
        int newState = originalState == 1 ? 2 : 1;
        int postType = originalState == 0 ? 1 : 0;
        momComment.tMoment.iOperate = newState;
        if (momComment.tMoment.iOperate == 1) {
            playFavorAnimation();
            momComment.tMoment.iFavorNum = momComment.tMoment.iFavorNum + 1;
        } else {
            momComment.tMoment.iFavorNum = momComment.tMoment.iFavorNum - 1;
        }
        int favorNum = momComment.tMoment.iFavorNum;
        if (favorNum <= 0) {
            favorCountView.setText(R.string.str_praise);
        } else {
            favorCountView.setText(NumberFormatUtils.formatCountK(favorNum));
        }
        favorIconView.setActivated(momComment.tMoment.iOperate == 1);
        // Sends the new state and keeps originalState so postFavor can restore it if the server
        // refuses.
        postFavor(momComment.tMoment.lMomId, originalState, newState);
        EventBus.getDefault().post(new MomentCommentEvent(momComment,
                momComment.tMoment.lMomId, -1L, postType));
    }

    /**
     * Matched by moment id, so a new comment on another moment leaves this page alone. A match
     * adds one to the count and asks the phone verification helper about the comment.
     */
    @Subscribe
    public void onEventMainThread(CommentEvent event) {
        if (event != null && event.comment != null && momComment != null
                && momComment.tMoment != null
                && momComment.tMoment.lMomId == event.comment.lMomId) {
            setCommentCount(momComment.tMoment.iCommentNum + 1);
            PhoneVerificationHelper.showVerificationForVideoComment(getActivity(), event.comment);
        }
    }

    @Subscribe
    public void onEventMainThread(EBCommentDetailChildComment event) {
        if (event != null && event.comment != null && momComment != null
                && momComment.tMoment != null
                && momComment.tMoment.lMomId == event.comment.lMomId) {
            // Type 2 adds one. Type 1 removes the comment and all its child comments: with 10
            // comments and a removed comment holding 3 children, the count becomes 10 - 3 - 1 = 6.
            // Other types are ignored.
            if(event.operateType == 2) {
                setCommentCount(momComment.tMoment.iCommentNum + 1);
            } else if(event.operateType == 1) {
                setCommentCount(momComment.tMoment.iCommentNum - event.comment.iChildComNum - 1);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CountTimeEvent event) {
        // Only pages that are not in front react. The page that sent the follow already hid its
        // own button in followUser. event.uid carries the author uid that was passed as the third
        // argument. Type 1 hides the follow button and type 2 shows it.
        if (event != null && !resumed && momComment != null && momComment.tMoment != null
                && momComment.tMoment.lUid == event.uid) {
            if (event.type == 1) {
                followView.setVisibility(View.GONE);
            } else if (event.type == 2) {
                followView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the favor state and undoes the change in dispatchLazyVisibility when the code is
     * negative, the body is null, or the body carries a message even with a good code. A null
     * response or a gone activity returns early and leaves the change in place.
     */
    void postFavor(final long momId, final int originalState, int newState) {
        PostFavorTask request = new PostFavorTask(momId, newState);
        requestWupWithPolicy(new ProtoCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (response == null || isActivityGone()) return;

                int resultCode = response.getResultCode(PostFavorTask.class);
                PostFavorRsp rsp = response.getResponse(PostFavorTask.class);
                if (resultCode < 0 || rsp == null || !TextUtils.isEmpty(rsp.sMsg)) {
                    if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                        ToastHelper.showShort(rsp.sMsg);
                    }
                    if (resultCode == -600) {
                        ToastHelper.showError(getString(R.string.str_video_had_delete_tips));
                        EventBus.getDefault().post(new IdEvent(momId));
                    }
                    // Rollback trace: favoring from 0 raised 5 to 6, so restoring 0 subtracts one
                    // back to 5. Unfavoring from 1 lowered 6 to 5, so restoring 1 adds one back to
                    // 6, and never less than 1 while favored.
                    momComment.tMoment.iOperate = originalState;
                    if (momComment.tMoment.iOperate == 1) {
                        momComment.tMoment.iFavorNum = momComment.tMoment.iFavorNum + 1;
                        if (momComment.tMoment.iFavorNum < 1) {
                            momComment.tMoment.iFavorNum = 1;
                        }
                    } else {
                        momComment.tMoment.iFavorNum = momComment.tMoment.iFavorNum - 1;
                    }

                    int favorNum = momComment.tMoment.iFavorNum;
                    if (favorNum <= 0) {
                        favorCountView.setText(getString(R.string.str_praise));
                    } else {
                        favorCountView.setText(NumberFormatUtils.formatCountK(favorNum));
                    }
                    favorIconView.setActivated(momComment.tMoment.iOperate == 1);
                    // Posts originalState as the last argument here, while dispatchLazyVisibility
                    // posts its postType.
                    EventBus.getDefault().post(new MomentCommentEvent(momComment, momId, -1L, originalState));
                }
            }
        }, CachePolicy.ONLY_NET, new WupRequest[]{request});
    }

    /**
     * Tapping the button while the menu is open closes it and shows nothing. Otherwise the menu
     * has one item: delete for the viewer's own moment and report for all others. Items are
     * matched by their text, ownership is checked again at click time, and report needs login.
     */
    private void showMoreMenu(View v) {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
            return;
        }
        final String deleteText = getString(R.string.str_del);
        final String reportText = getString(R.string.str_report);
        String[] texts;
        int[] resIds;
        if (isOwnMoment()) {
            texts = new String[]{deleteText};
            resIds = new int[]{R.drawable.ic_menu_remove};
        } else {
            texts = new String[]{reportText};
            resIds = new int[]{R.drawable.ic_menu_report};
        }
        MenuPopupWindow.Builder menuPopupBuilder = new MenuPopupWindow.Builder(getActivity());
        menuPopupBuilder.setItems(texts, resIds);
        menuPopupBuilder.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int index, CharSequence obj) {
                if (deleteText.equals(obj)) {
                    if (isOwnMoment()) {
                        showDeleteDialog();
                        StatisticsManager.logEvent(getActivity(), "PreviewPageDeleteButtonClick");
                    }
                } else if (reportText.equals(obj)) {
                    if (LoginCache.isLoggedIn()) {
                        showReportDialog();
                        StatisticsManager.logEvent(getActivity(), "PreviewPageReportButtonClick");
                    } else {
                        DeepLinkRouter.openLogin(getActivity());
                    }
                }
                menuPopup = null;
            }
        });
        menuPopup = menuPopupBuilder.build();
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        // With right gravity, x is the distance from the button's right edge to the page's right
        // edge, so the popup lines up with the button; for example a 1080 wide page and a button
        // ending at 1040 give x = 40. y places it 10dp below the button.
        int x = pageView.getWidth() - v.getRight();
        int y = v.getBottom() + ScreenUtils.dpToPx(10.0F);
        menuPopup.showAtLocation(pageView, Gravity.TOP | Gravity.RIGHT, x, y);
    }

    /**
     * Refreshes the ad on every page that has a banner layout, but reloads the banner only on the
     * page in front.
     */
    @Subscribe
    public void onEventMainThread(DownloadEvent event) {
        if (bannerAdLayout != null) {
            bannerAdLayout.refreshAd();
            if (isVisibleNow()) {
                bannerAdLayout.reloadBanner();
            }
        }
    }

    /**
     * Hides this page's ad and sets the shared adShown flag, so pages whose views are made later
     * skip banner setup.
     */
    @Subscribe
    public void onEventMainThread(DialogEvent event) {
        if (bannerAdLayout != null) {
            bannerAdLayout.hideAd();
            dispatchVisibility(true);
        }
    }

    /**
     * Writes the count into the model before updating the label, so later events start from the
     * new value; 0 or less shows the comment label text.
     */
    private void setCommentCount(int count) {
        momComment.tMoment.iCommentNum = count;
        if (count <= 0) {
            commentCountView.setText(getString(R.string.str_comment));
        } else {
            commentCountView.setText(NumberFormatUtils.formatCountK(count));
        }
    }

    /**
     * Writes the static flag shared by all pages; createContentView reads it only when a view is
     * created.
     */
    public static void dispatchVisibility(boolean visible) {
        adShown = visible;
    }
}
