/*
 * Shows one locally stored video from the host LocalVideoPreviewActivity's list, plays it, and
 * lets the user set it as wallpaper, lock screen or call-show video, or delete it.
 * createContentView binds the views, then initViews looks the item up by its list index, starts
 * playback and picks which setting buttons to show from the video type and ROM. Setting clicks
 * first pass a reward ad; after it finishes, handleSettingClick dispatches on the remembered view,
 * and album videos are checked for trimming first. The RingtonePlayer singleton and a delayed
 * auto-play runnable on the UI handler are shared across visibility callbacks. The fragment is
 * registered on EventBus from onCreate to onDestroy to receive the event that completes call-show
 * setup.
 */
package com.yy.bivideowallpaper.biz.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.TaskExecutor;
import com.dralavo.callcheckhelper.CallCheckHelper;
import com.dralavo.imageselector.loader.LocalResource;
import com.video.yplayer.YVideoManager;
import com.video.yplayer.YVideoPlayer;
import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.user.view.ComingShowShadowView;
import com.yy.bivideowallpaper.comingshow.ComingShowItem;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.comingshow.RingtonePlayer;
import com.yy.bivideowallpaper.common.BiLazyFragment;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.ebevent.MaterialSelectEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.TimedStringEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.plugin.WallpaperSetHelper;
import com.yy.bivideowallpaper.postvideo.TrimVideoActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.PermissionUtils;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.VideoCheckTask;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;

import ui.systembar.tint.SystemBarTintHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalVideoPreviewFragment extends BiLazyFragment implements YVideoPathErrorClickListener, View.OnClickListener {
    /**
     * Bound in createContentView; the null checks in scheduleAutoPlay and setUserVisibleHint cover
     * calls that arrive before it is bound.
     */
    ExtendedVideoPlayer videoPlayer;
    TextView wallpaperTv, lockScreenTv;
    RelativeLayout titleBarLayout;
    private IQFriendsDetailPagerRemove detailPagerRemoveListener;
    private ComingShowShadowView comingShowView;
    private TextView wallpaperIconTv, lockScreenIconTv, comingShowIconTv;
    MaterialItem materialItem;
    private WallpaperSetHelper wallpaperSetHelper;
    private BiuAdReward biuAdReward;
    /**
     * Stays -1 when the arguments carry no index; initViews then finishes the activity, and
     * onVideoDeleted only notifies the pager for a non-negative index.
     */
    private int position = -1;
    /**
     * Holds the tapped button across the asynchronous reward ad, so handleSettingClick can switch
     * on its id once the ad callback fires.
     */
    private View mClickedView;
    /**
     * Null when the host is not LocalVideoPreviewActivity, in which case none of the per-type
     * branches in initViews or handleSettingClick match.
     */
    LocalCateTabItem.Type videoType;
    /**
     * Defaults to 2 when absent from the arguments; only onDestroyView reads it.
     */
    int listType;
    /**
     * Posted by scheduleAutoPlay and cancelled in setUserVisibleHint; reusing this one instance is
     * what lets removeCallbacks find the pending post.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the page the host reports as current may start playback, so a neighbouring page
            // whose post is still pending stays silent.
            if (videoPlayer != null && isActiveFragment()) {
                // With the call-show panel open the default ringtone plays and the video is muted,
                // so only the ringtone is heard.
                if (comingShowView.getVisibility() == View.VISIBLE) {
                    RingtonePlayer.getInstance().playDefaultRingtone(getContext());
                    videoPlayer.setVolume(0);
                }
                View playBtn = videoPlayer.getStartButton();
                if (playBtn != null) {
                    videoPlayer.onClick(playBtn);
                }
            }
        }
    };

    /**
     * Removes this page from the pager by its index, then posts a MaterialSelectEvent carrying the
     * deleted item.
     */
    private void onVideoDeleted() {
        if (detailPagerRemoveListener != null && position > -1) {
            detailPagerRemoveListener.onDetailPagerRemove(position);
        }
        EventBus.getDefault().post(new MaterialSelectEvent(materialItem));
    }

    /**
     * Passes mode 2 to the volume dialog, where the host wallpaper path passes 1; the album-video
     * statistic is logged only for LocalAlbumVideo items.
     */
    private void setLockScreen() {
        if(materialItem!=null) {
            WallpaperUtils.showVolumeSelectDialog(getActivity(), materialItem.videoUrl, 2);
            StatisticsManager.logEventWithContent("LocalPhoneSettingClickEvent", "lockscreen");
            if (LocalCateTabItem.Type.LocalAlbumVideo == videoType) {
                StatisticsManager.logEvent(getActivity(), "UserVideoSetLockScreenClick");
            }
        }
    }

    /**
     * A non-null materialItem means initViews has already created wallpaperSetHelper. The helper
     * answers through one of two callbacks: onHostSet opens the volume dialog and logs, while
     * onPluginSet only logs the name with "_local" appended.
     */
    private void setWallpaper() {
        if (materialItem != null) {
            wallpaperSetHelper.setWallpaper(materialItem.videoUrl, new WallpaperSetHelper.ISetWallpaper() {
                @Override
                public void onHostSet(String url) {
                    WallpaperUtils.showVolumeSelectDialog(getActivity(), materialItem.videoUrl, 1);
                    StatisticsManager.logEventWithContent("LocalPhoneSettingClickEvent", "wallpaper");
                    LogUserActionRequest.send(materialItem.cateId, materialItem.desktopId, "desktopSet");
                    if (LocalCateTabItem.Type.LocalAlbumVideo == videoType) {
                        StatisticsManager.logEvent(getActivity(), "UserVideoSetWallpaperClick");
                    }
                }

                @Override
                public void onPluginSet(float volume) {
                    StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", materialItem.videoName + "_local");
                }
            });
        }
    }

    /**
     * Only which == 1 deletes; any other value just dismisses. If deleting the video file throws,
     * the outer catch shows cannot_delete and the page is not removed.
     */
    private void showDeleteDialog() {
        BiAlertDialog dialog = new BiAlertDialog(getActivity());
        dialog.setTitle(R.string.warm_prompt);
        dialog.setMessage(R.string.delete_video_dialog_msg)
                .setCancelText(R.string.cancel).setOkText(R.string.ok);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    // Points the player at no source before the file it is reading is deleted.
                    videoPlayer.setUp(null, false, null, new Object[]{""});
                    try {
                        if (!TextUtils.isEmpty(materialItem.videoUrl)) {
                            FileUtils.deleteFile(new File(materialItem.videoUrl));
                        }
                        // Each cover deletion has its own try, so a failed cover removal still
                        // leads to the success toast and page removal.
                        try {
                            if (!TextUtils.isEmpty(materialItem.videoCover)) {
                                FileUtils.deleteFile(new File(materialItem.videoCover));
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        try {
                            if (!TextUtils.isEmpty(materialItem.videoDynamicCover)) {
                                FileUtils.deleteFile(new File(materialItem.videoDynamicCover));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        ToastHelper.showResourceText(R.string.has_deleted);
                        dialog.dismiss();
                        // Reached only when deleting the video file did not throw.
                        onVideoDeleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showResourceText(R.string.cannot_delete);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Waits 100 ms before running autoPlayRunnable.
     */
    private void scheduleAutoPlay() {
        if (videoPlayer != null) {
            TaskExecutor.getUiHandler().postDelayed(autoPlayRunnable, 100);
        }
    }

    /**
     * Runs only after a finished reward ad. For album videos, the wallpaper ids map to settingType
     * 1 and the lock-screen ids to 2, and both pass the trim check first. Download videos are set
     * directly. Other types do nothing.
     */
    private void handleSettingClick() {
        switch (mClickedView.getId()) {
            case R.id.setting_wallpaper:
            case R.id.setting_wallpaper_iv:
                if (LocalCateTabItem.Type.LocalAlbumVideo == videoType) {
                    checkVideoThenSet(1);
                } else if (LocalCateTabItem.Type.DownloadVideo == videoType) {
                    setWallpaper();
                }
                break;
            case R.id.setting_lock_screen:
            case R.id.setting_lock_screen_iv:
                if (LocalCateTabItem.Type.LocalAlbumVideo == videoType) {
                    checkVideoThenSet(2);
                } else if (LocalCateTabItem.Type.DownloadVideo == videoType) {
                    setLockScreen();
                }
                break;
            case R.id.setting_coming_show_iv:
                // Opens the call-show panel over the muted video and hides the setting buttons;
                // closing the panel on back shows them again.
                if (materialItem != null && hostActivity != null) {
                    RingtonePlayer.getInstance().playDefaultRingtone(getContext());
                    videoPlayer.setVolume(0);
                    comingShowView.showDefault(hostActivity, LocalVideoPreviewFragment.this, materialItem.videoUrl);
                    setSettingButtonsVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Returns null unless the host is LocalVideoPreviewActivity.
     */
    private LocalCateTabItem.Type resolveVideoType() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LocalVideoPreviewActivity) {
            LocalVideoPreviewActivity previewActivity = (LocalVideoPreviewActivity) activity;
            return previewActivity.getVideoType();
        }
        return null;
    }

    /**
     * True only when the host's current fragment is this exact, added instance.
     */
    private boolean isActiveFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LocalVideoPreviewActivity) {
            LocalVideoPreviewActivity previewActivity = (LocalVideoPreviewActivity) activity;
            Fragment activeFragment = previewActivity.getCurrentFragment();
            return activeFragment != null && activeFragment.isAdded() && activeFragment == this;
        }
        return false;
    }

    /**
     * The item comes from the host activity's list at the index in the arguments, not from the
     * serialized item that newInstance also stores.
     */
    @Override
    public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position_in_adapter", -1);
            listType = args.getInt("args_moment_list_type", 2);
        }
        materialItem = findMaterialItem(position);
        videoType = resolveVideoType();
        // A missing index finishes the host before any view is touched.
        if (position < 0) {
            getActivity().finish();
            return;
        }
        if (materialItem != null) {
            playVideo(videoPlayer, materialItem.videoUrl, materialItem.videoCover, "");
            wallpaperSetHelper = new WallpaperSetHelper(getActivity());
            // External-link videos get no text setting buttons; call-show videos open the panel at
            // once with the ringtone playing and the video muted.
            if (LocalCateTabItem.Type.ExternalLinkVideo == videoType) {
                wallpaperTv.setVisibility(View.GONE);
                lockScreenTv.setVisibility(View.GONE);
            } else if (LocalCateTabItem.Type.ComingShowVideo == videoType) {
                RingtonePlayer.getInstance().playDefaultRingtone(getContext());
                videoPlayer.setVolume(0);
                setSettingButtonsVisibility(View.GONE);
                wallpaperTv.setVisibility(View.GONE);
                lockScreenTv.setVisibility(View.GONE);
                comingShowView.show(getActivity(), this, materialItem.videoUrl, LocalCateTabItem.Type.ComingShowVideo);
            } else if (RomUtils.isAnyKnownRom()) {
                if (videoType == LocalCateTabItem.Type.LocalAlbumVideo || videoType == LocalCateTabItem.Type.DownloadVideo) {
                    wallpaperTv.setVisibility(View.GONE);
                    lockScreenTv.setVisibility(View.GONE);
                    lockScreenIconTv.setVisibility(View.VISIBLE);
                    wallpaperIconTv.setVisibility(View.VISIBLE);
                    comingShowIconTv.setVisibility(View.VISIBLE);
                } else {
                    wallpaperTv.setVisibility(View.VISIBLE);
                    lockScreenTv.setVisibility(View.VISIBLE);
                    lockScreenIconTv.setVisibility(View.GONE);
                    wallpaperIconTv.setVisibility(View.GONE);
                    comingShowIconTv.setVisibility(View.GONE);
                }
            } else {
                // On other ROMs there is no lock-screen icon. Album and download videos get only
                // the wallpaper and call-show icons; other types get the wallpaper text button
                // with its left margin zeroed, and the lock-screen text keeps its layout
                // visibility.
                if (videoType == LocalCateTabItem.Type.LocalAlbumVideo || videoType == LocalCateTabItem.Type.DownloadVideo) {
                    wallpaperTv.setVisibility(View.GONE);
                    wallpaperIconTv.setVisibility(View.VISIBLE);
                    comingShowIconTv.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wallpaperTv.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    wallpaperTv.setLayoutParams(layoutParams);
                    wallpaperTv.setVisibility(View.VISIBLE);
                    wallpaperIconTv.setVisibility(View.GONE);
                    comingShowIconTv.setVisibility(View.GONE);
                }
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void initListeners() {
        findViewAs(R.id.title_bar_back).setOnClickListener(this);
        findViewAs(R.id.title_bar_delete).setOnClickListener(this);
        wallpaperTv.setOnClickListener(this);
        lockScreenTv.setOnClickListener(this);
        lockScreenIconTv.setOnClickListener(this);
        wallpaperIconTv.setOnClickListener(this);
        comingShowIconTv.setOnClickListener(this);
    }

    @Override
    public boolean isLazyLoadEnabled() {
        DebugLog.logObject("onBackPressed");
        if (comingShowView != null && comingShowView.getVisibility() == View.VISIBLE) {
            comingShowView.hide();
            setSettingButtonsVisibility(View.VISIBLE);
            return true;
        }
        return super.isLazyLoadEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (WallpaperUtils.isModeOneActive(getActivity())) {
                    EventBus.getDefault().post(new RetryEvent());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        mClickedView = v;
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.title_bar_delete:
                showDeleteDialog();
                StatisticsManager.logEvent(getActivity(), "DeleteDownloadVideo");
                break;
            case R.id.setting_wallpaper:
            case R.id.setting_lock_screen:
            case R.id.setting_wallpaper_iv:
            case R.id.setting_lock_screen_iv:
            case R.id.setting_coming_show_iv:
                if (biuAdReward == null) {
                    biuAdReward = new BiuAdReward(getActivity(), BiuAdReward.BiuAdRewardType.MYDOWNLOAD);
                }
                biuAdReward.setCallback(new BiuAdReward.AdRewardCallback() {
                    @Override
                    public void onRewardAdComplete(boolean isFinished) {
                        if (isFinished) {
                            handleSettingClick();
                        }
                    }
                });
                biuAdReward.requestReward(hostActivity);
                break;
        }
    }

    @Override
    public void onClickVideoPathError(View v, String path) {
        ToastHelper.showResourceText(R.string.video_cannot_play);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RingtonePlayer.getInstance().release();
        if(videoType != LocalCateTabItem.Type.ComingShowVideo || listType != 6) {
            YVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(TimedStringEvent event) {
        if(event == null || !ComingShowUtil.checkShowPrerequisites(getContext())) {
            return;
        }
        ComingShowItem.saveSelectedItem(event.time, event.text);
        CallCheckHelper.getInstance().startShowService(hostActivity);
        if (comingShowView != null) {
            comingShowView.setViewStatus(3);
        }
        StatisticsManager.logEventWithContent("SettingComingShowEvent", "local");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.showWriteStorageTip(getActivity());
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (comingShowView != null && comingShowView.getVisibility() == View.VISIBLE && RingtonePlayer.getInstance().isPlaying()) {
            RingtonePlayer.getInstance().pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (videoPlayer != null) {
            if (!isVisibleToUser) {
                RingtonePlayer.getInstance().stop();
                videoPlayer.onVideoPause();
                TaskExecutor.getUiHandler().removeCallbacks(autoPlayRunnable);
            } else {
                if(materialItem!=null && !TextUtils.isEmpty(materialItem.videoUrl)) {
                    videoPlayer.setUp(materialItem.videoUrl, true, null, new Object[]{""});
                    videoPlayer.setPlayTag("LocalVideoPreviewFragment");
                    scheduleAutoPlay();
                }
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (comingShowView != null && comingShowView.getVisibility() == View.VISIBLE) {
            RingtonePlayer.getInstance().playDefaultRingtone(getContext());
        }
    }

    /**
     * Needs createContentView to have run, since comingShowView is not null-checked here.
     */
    public int getComingShowVisibility() {
        return comingShowView.getVisibility();
    }

    public ExtendedVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Has the same effect as startPlay: both only schedule the delayed auto-play.
     */
    public void resumeAutoPlay() {
        scheduleAutoPlay();
    }

    /** 0 while the call-show panel is open (back closes it here), 1 otherwise. */
    public int getViewMode() {
        return comingShowView != null && comingShowView.getVisibility() == View.VISIBLE ? 0 : 1;
    }

    /** Back while the call-show panel is open: the panel closes and the setting buttons return. */
    public void onBackKeyPressed() {
        if (comingShowView != null && comingShowView.getVisibility() == View.VISIBLE) {
            comingShowView.hide();
            setSettingButtonsVisibility(View.VISIBLE);
        }
    }

    public void startPlay() {
        scheduleAutoPlay();
    }

    /**
     * Called when the user backs out of the call-show panel: playback goes on as before it opened.
     */
    public void exit(int reason) {
        resumeAutoPlay();
    }

    /**
     * Requires a LocalVideoPreviewActivity host because of the cast; a negative or out-of-range
     * index returns null, and initViews then finishes the activity.
     */
    private MaterialItem findMaterialItem(int position) {
        if (position >= 0) {
            ArrayList<MaterialItem> materialItems = ((LocalVideoPreviewActivity) getActivity()).getItems();
            if (position < materialItems.size()) {
                return materialItems.get(position);
            }
        }
        return null;
    }

    /**
     * which == 0 sets the video directly for the given settingType. Any other value re-runs the
     * video check to get the duration and opens the trimmer; the last argument maps wallpaper 1 to
     * 0 and lock screen 2 to 1.
     */
    private void showTrimDialog(final int settingType) {
        BiAlertDialog dialog = new BiAlertDialog(getActivity());
        dialog.setMessage(R.string.trim_request_dialog_msg).setCancelText(R.string.to_set_directly).setOkText(R.string.to_trim).
                setCancelTextColor(0xff999999).setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (1 == settingType) {
                        setWallpaper();
                    } else if (2 == settingType) {
                        setLockScreen();
                    }
                    StatisticsManager.logEventWithContent("TrimTipsDialogClickEvent", getString(R.string.str_video_cut_direct_setting));
                } else {
                    if (materialItem != null) {
                        LocalResource localResource = new LocalResource();
                        localResource.path = materialItem.videoUrl;
                        VideoCheckTask task = new VideoCheckTask(getContext(), localResource);
                        task.setOnCallback(new VideoCheckTask.OnCallback() {
                            @Override
                            public void onCheckedSuccess(LocalResource localResource, boolean needTrim) {
                                TrimVideoActivity.startWithSource(getContext(), localResource.path, localResource.durationMs, 0, 1, settingType == 1 ? 0 : 1);
                            }
                        });
                        task.check();
                        StatisticsManager.logEventWithContent("TrimTipsDialogClickEvent", getString(R.string.str_video_cut_go));
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void checkVideoThenSet(final int settingType) {
        // Shows a progress message until the check's success callback hides it. A video that needs
        // trimming goes to the trim dialog; otherwise settingType 1 sets the wallpaper and 2 sets
        // the lock screen.
        showProgressMessage(getString(R.string.str_video_cut_detecting));
        LocalResource localResource = new LocalResource();
        localResource.path = materialItem.videoUrl;
        VideoCheckTask task = new VideoCheckTask(getContext(), localResource);
        task.setOnCallback(new VideoCheckTask.OnCallback() {
            @Override
            public void onCheckedSuccess(LocalResource localResource, boolean needTrim) {
                hideProgressView();
                if (needTrim) {
                    showTrimDialog(settingType);
                } else {
                    if (settingType == 1) {
                        setWallpaper();
                    } else if (settingType == 2) {
                        setLockScreen();
                    }
                }
            }
        });
        task.check();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.local_video_preview_fragment, null);
        YVideoManager.getInstance().setEnabled(true);
        YVideoManager.getInstance().reset();
        titleBarLayout = (RelativeLayout) findViewAs(R.id.title_bar_layout);
        videoPlayer = (ExtendedVideoPlayer) findViewAs(R.id.local_video_play_videoplayer);
        videoPlayer.setFillMode(2);
        wallpaperTv = (TextView) findViewAs(R.id.setting_wallpaper);
        lockScreenTv = (TextView) findViewAs(R.id.setting_lock_screen);
        videoPlayer.setVideoPathErrorClickListener(this);
        comingShowView = (ComingShowShadowView) findViewAs(R.id.coming_show_shadow);
        lockScreenIconTv = (TextView) findViewAs(R.id.setting_lock_screen_iv);
        wallpaperIconTv = (TextView) findViewAs(R.id.setting_wallpaper_iv);
        comingShowIconTv = (TextView) findViewAs(R.id.setting_coming_show_iv);
        if (Build.VERSION.SDK_INT >= 19) {
            // push the title bar below the status bar
            SystemBarTintHelper config = new SystemBarTintHelper(getActivity());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.topMargin += config.getConfig().getStatusBarHeight();
            titleBarLayout.setLayoutParams(layoutParams);
        }
        return rootView;
    }

    public static LocalVideoPreviewFragment newInstance(MaterialItem videoItem, int listType, int position, boolean isDelete) {
        // Stores the item, index and list type; initViews reads back only the index and the list
        // type.
        LocalVideoPreviewFragment fragment = new LocalVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_entity", videoItem);
        bundle.putInt("position_in_adapter", position);
        bundle.putInt("args_moment_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is told the page index when its video is deleted.
     */
    public void setOnDetailPagerRemoveListener(IQFriendsDetailPagerRemove detailPagerRemoveListener) {
        this.detailPagerRemoveListener = detailPagerRemoveListener;
    }

    /**
     * Loads the cover through Fresco into a new thumbnail view, sets up the path with the given
     * tag, and starts by clicking the player's own start button.
     */
    private void playVideo(ExtendedVideoPlayer videoPlayer, String path, String coverUrl, String tag) {
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        FrescoImageLoader.loadImage(imageView, coverUrl);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setUp(path, true, null, new Object[]{tag});
        videoPlayer.setThumbPlay(true);
        videoPlayer.getStartButton().performClick();
    }

    /**
     * The wallpaper and call-show icons follow the argument. The lock-screen icon follows it only
     * on known ROMs and otherwise stays hidden, matching the unknown-ROM branch of initViews.
     */
    public void setSettingButtonsVisibility(int visibility) {
        wallpaperIconTv.setVisibility(visibility);
        comingShowIconTv.setVisibility(visibility);
        if (RomUtils.isAnyKnownRom()) {
            lockScreenIconTv.setVisibility(visibility);
        } else {
            lockScreenIconTv.setVisibility(View.GONE);
        }
    }
}
