/*
 * A RelativeLayout that takes one video card from a tap prompt, through a FileLoader download into
 * the wallpaper video cache, to buttons that set the video as wallpaper or lock screen. setData
 * picks the starting state from the cached file and any running download. A tap in the wait state
 * runs checkStorageAndDownload, then prepareFileAndSet, then startDownloadAndCover. A tap in the
 * complete state plays a reward ad before handleSetClick. VideoDownloadListener pushes progress
 * back, and its PairTextEvent on EventBus makes registered bars re-check their cache file. Callers
 * set the activity, fragment and pre-download listener before taps, and call release when done.
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.SplashGate;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.biz.user.LocalVideoPreviewActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.ebevent.PairTextEvent;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.request.ReportVideoDownloadRequest;
import com.yy.bivideowallpaper.request.ReportVideoSetupRequest;
import com.yy.bivideowallpaper.plugin.WallpaperSetHelper;
import com.yy.bivideowallpaper.preview.DesktopPreviewPagerFragment;
import com.yy.bivideowallpaper.preview.PreviewPagerFragment;
import com.yy.bivideowallpaper.preview.PreviewSampleComments;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载设置中间的进度条
 */
public class DesktopDownloadProgressBar extends RelativeLayout implements View.OnClickListener {
    /**
     * 等待点击
     */
    public static final int VIEW_STATUS_WAIT_CLICK = 0;
    /**
     * 下载中
     */
    public static final int VIEW_STATUS_DOWNLOADING = 1;
    /**
     * 下载完成
     */
    public static final int VIEW_STATUS_COMPLETE = 2;

    /**
     * 当前卡片视频的完整Comment对象
     */
    private MomComment comment;
    /**
     * 当前卡片视频的缓存文件
     */
    private File cacheFile;
    /**
     * 当前卡片视频的视频信息对象
     */
    private VideoBase video;

    /**
     * Used for the reward ad, the permission request and the volume dialogs; when null, those
     * steps are skipped.
     */
    private FragmentActivity activity;
    /**
     * Decides whether a wait-state tap needs preview mode; the download callbacks call isAdded()
     * on it, so it must be set before a download reports back.
     */
    private BaseFragment fragment;
    /**
     * 当前View的状态，VIEW_STATUS_*
     */
    private int viewStatus = VIEW_STATUS_WAIT_CLICK;

    private ProgressBar progressBar;
    private TextView progressText, setWallpaperView, setLockScreenView;
    /**
     * Gate for the wait state: onClick starts nothing unless this is set and returns true.
     */
    private OnPreDownloadListener preDownloadListener;
    /**
     * Remembered because handleSetClick reads it only after the reward ad finishes, to choose
     * between wallpaper and lock screen.
     */
    private View clickedView;
    /**
     * 激励广告
     */
    private BiuAdReward adReward;
    /**
     * true - 可以设置锁屏
     */
    private boolean lockScreenEnabled;
    private WallpaperSetHelper wallpaperSetHelper;

    /**
     * Sent as-is with the download and setup reports.
     */
    int srcPos = 0;

    /**
     * Reported with requests; values of zero or below are sent as 0.
     */
    private int cateId = 0;


    /**
     * 外部绑定的进度条
     */
    private ProgressBar externalProgressBar;
    private TextView externalStatusText;
    /**
     * Set by bindExternalViews; onClick compares the clicked view with it to choose the
     * coming-show branches and download mode 2.
     */
    private View comingShowView;

    public void setSrcPos(int count) {
        this.srcPos = count;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public DesktopDownloadProgressBar(Context context) {
        this(context, null);//学习用法：让另一个构造器调用含有2个参数的构造器属性，并配置参数；
    }

    public DesktopDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registered from construction so onVideoDownloadSuccess gets events; release() must
        // unregister, or the bus keeps holding this view.
        EventBus.getDefault().register(this);

        // Adds the layout's children to this view, so every findViewById below depends on it
        // running first.
        inflate(context, R.layout.desktop_download_progressbar, this);
        progressText = (TextView) findViewById(R.id.progressbar_text);//得到progressbar文字
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        setWallpaperView = (TextView) findViewById(R.id.setting_wallpaper_layout);
        setLockScreenView = (TextView) findViewById(R.id.setting_lock_screen_layout);
        setWallpaperView.setOnClickListener(this);
        setLockScreenView.setOnClickListener(this);
        progressText.setOnClickListener(this);
        // The lock screen option is decided once, here; it controls the prompt text, the second
        // button and the button margins.
        lockScreenEnabled = RomUtils.isAnyKnownRom();

        wallpaperSetHelper = new WallpaperSetHelper(AppContextUtils.getActivity(context));
    }

    /**
     * The one place that maps a state to visibility; download callbacks and setData all go through
     * it.
     */
    private void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;

        if (this.viewStatus == VIEW_STATUS_DOWNLOADING) {
            setWallpaperView.setVisibility(GONE);
            setLockScreenView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            progressText.setVisibility(VISIBLE);
        } else if (this.viewStatus == VIEW_STATUS_COMPLETE) {
            progressText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            setWallpaperView.setVisibility(VISIBLE);
            // The casts assume both buttons sit directly in a LinearLayout in the inflated layout.
            // Each margin is assigned, not added, so repeated calls keep it at 10dp.
            if (lockScreenEnabled) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setWallpaperView.getLayoutParams();
                layoutParams.leftMargin = DensityUtil.dpToPx(10.0F);
                setWallpaperView.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) setLockScreenView.getLayoutParams();
                layoutParams.rightMargin = DensityUtil.dpToPx(10.0F);
                setLockScreenView.setLayoutParams(layoutParams);
                setLockScreenView.setVisibility(VISIBLE);
            }

            // The external bar is filled to 100 whenever the download is complete.
            if (null != externalProgressBar && null != externalStatusText) {
                externalProgressBar.setProgress(100);
                externalStatusText.setText(R.string.str_tab_coming_show);
            }

        } else if (this.viewStatus == VIEW_STATUS_WAIT_CLICK) {
            // Back to the prompt: the external bar is reset to 0 so a failed or fresh card shows
            // no stale percentage.
            setWallpaperView.setVisibility(GONE);
            setLockScreenView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);// 这里把这个bar显示了
            if (null != externalProgressBar && null != externalStatusText) {
                externalProgressBar.setProgress(0);
                externalStatusText.setText(R.string.str_tab_coming_show);

            }
            progressText.setVisibility(VISIBLE);
            if (lockScreenEnabled) {
                progressText.setText(R.string.str_download_set_wallpager_or_lock);
            } else {
                progressText.setText(R.string.str_download_set_wallpager);
            }
            // Restores the background that onLoadingStarted clears for mode 1 downloads.
            progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
        }
    }

    @Override
    public void onClick(View view) {
        clickedView = view;//view是回调的参数
        // Only an approved tap in the wait state starts work; a tap in the downloading state falls
        // through every branch and does nothing.
        if (viewStatus == VIEW_STATUS_WAIT_CLICK && null != preDownloadListener && preDownloadListener.onPreDownload(clickedView)) {
            // Passed on as downloadMode: 2 when the tap came from the coming-show view, so
            // progress goes to the external views and the preview opens when done; 1 for a tap on
            // this bar itself.
            int isDownLoadLockPager = 2;
            if (clickedView == comingShowView) {
                // 点击coming show视图时若未下载则先下载，下载完成后立即执行预览
                StatisticsManager.onEvent("PreviewComingShowClick");
            } else {
                isDownLoadLockPager = 1;
            }
            BaseFragment frag = this.fragment;
            if (frag != null && comment != null) {
                // On a PreviewPagerFragment the download starts only in preview mode. comment is
                // only stored together with a non-null video in setData, so video is non-null
                // here.
                if (frag instanceof PreviewPagerFragment) {
                    if (frag.isPreviewMode()) {
                        checkStorageAndDownload(video.sVideoUrl, isDownLoadLockPager);
                        StatisticsManager.logEvent(getContext(), "MaterialDownloadEvent");
                    }
                } else {
                    checkStorageAndDownload(video.sVideoUrl, isDownLoadLockPager);
                    StatisticsManager.logEvent(getContext(), "MaterialDownloadEvent");
                }
            }
            // The download report is sent for every approved tap, even when the fragment check
            // above started no download.
            if (comment != null && comment.tMoment != null) {
                ReportVideoDownloadRequest request = new ReportVideoDownloadRequest(comment.tMoment.lMomId, srcPos, cateId <= 0 ? 0 : cateId);
                WupMaster.create(request.hashCode(), request).enqueue(CachePolicy.ONLY_NET, null);
            }
        } else if ((viewStatus == VIEW_STATUS_COMPLETE && clickedView == setWallpaperView) || ((viewStatus == VIEW_STATUS_COMPLETE && clickedView == setLockScreenView))) {
            // The ad helper is made once and reused; the callback is replaced on each tap, and
            // handleSetClick acts on whatever clickedView holds when the ad completes.
            if (adReward == null) {
                adReward = new BiuAdReward(activity, BiuAdReward.BiuAdRewardType.LAUNCHER);
            }
            adReward.setCallback(new BiuAdReward.AdRewardCallback() {
                @Override
                public void onRewardAdComplete(boolean success) {
                    if (success) {
                        handleSetClick();
                    }
                }
            });
            adReward.requestReward(activity);
        } else if (viewStatus == VIEW_STATUS_COMPLETE && clickedView == comingShowView) {
            // Opens a one-item local preview that uses the cached file as both cover and video;
            // nothing happens if the file is gone.
            if (cacheFile != null && cacheFile.exists()) {
                ArrayList<MaterialItem> sampleList = new ArrayList<>();
                MaterialItem materialItem = new MaterialItem();
                materialItem.videoCover = cacheFile.getAbsolutePath();
                materialItem.videoUrl = cacheFile.getAbsolutePath();
                sampleList.add(materialItem);
                LocalVideoPreviewActivity.startFromList(getContext(), 6, sampleList, LocalCateTabItem.Type.ComingShowVideo);
            }
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置卡片视频数据
     */
    public void setData(final MomComment comment) {
        // When no video can be taken from the comment, the method returns before any field
        // changes, so the view keeps its previous card.
        final VideoBase videoBase = MomentVideoUtils.getVideoFromComment(comment);//将momcoment里的video取出
        if (videoBase == null) {
            return;
        }
        this.comment = comment;
        this.video = videoBase;
        // May return a path whose file does not exist yet; that path is the download target. It is
        // null when the name would leave the cache folder.
        cacheFile = getVideoFile(this.comment.tMoment.sOldId, "" + this.comment.tMoment.lMomId, this.comment.tMoment.sContent);
        // The first sample comment counts as complete without a cached file, because
        // handleSetClick then takes its video URL from PreviewSampleComments.
        if (PreviewSampleComments.isFirstSampleComment(this.comment)) {
            setViewStatus(VIEW_STATUS_COMPLETE);
        } else if (cacheFile != null) {
            if (cacheFile.exists()) {
                setViewStatus(VIEW_STATUS_COMPLETE);
            } else {
                if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                    // A download for this URL is already running, for example when the view is
                    // rebound to the same card, so this view gets its own listener through
                    // prepareFileAndSet.
                    if (FileLoader.instance.isLoading(video.sVideoUrl)) {
                        setViewStatus(VIEW_STATUS_DOWNLOADING);
                        String url = video.sVideoUrl;
                        int downloadMode = 1;
                        // URLs enter downloadingUrls when a mode 2 download starts and leave on
                        // completion or failure, so a rebound view resumes in the same mode.
                        if (AppConstants.downloadingUrls.contains(url)) {
                            downloadMode = 2;
                        }
                        prepareFileAndSet(url, downloadMode);
                    } else {
                        setViewStatus(VIEW_STATUS_WAIT_CLICK);
                    }
                } else {
                    // Offline: the prompt is shown and a warning toast tells the user.
                    setViewStatus(VIEW_STATUS_WAIT_CLICK);
                    ToastHelper.showWarningRes(R.string.net_null);
                }
            }
        } else {
            setViewStatus(VIEW_STATUS_WAIT_CLICK);
        }
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnPreDownloadListener(OnPreDownloadListener downloadListener) {
        this.preDownloadListener = downloadListener;
    }

    /**
     * Changes only the prompt text for the wait state and leaves viewStatus and visibility alone;
     * the other two states change nothing.
     */
    public void setProgressBarState(int state) {
        switch (state) {
            case VIEW_STATUS_WAIT_CLICK:
                progressText.setText(R.string.download_wallpaper);
                break;
            case VIEW_STATUS_DOWNLOADING:

                break;
            case VIEW_STATUS_COMPLETE:

                break;
        }
    }

    /**
     * 下载事件的监听
     */
    public interface OnPreDownloadListener {
        /**
         * Return true to let the download start; the clicked view is passed so the caller can tell
         * this bar from the coming-show view.
         */
        boolean onPreDownload(View clickedView);
    }

    /**
     * Wraps the bar through WeakHolder. Each callback gets it with getHolder() and skips all work
     * when that is null.
     */
    private static class VideoDownloadListener extends WeakHolder<DesktopDownloadProgressBar> implements FileLoadingListener {

        /**
         * 1 shows progress inside the bar; 2 shows it on the external views and opens the preview
         * on completion.
         */
        int downloadMode;

        public VideoDownloadListener(DesktopDownloadProgressBar holderInstance, int downloadMode) {
            super(holderInstance);
            this.downloadMode = downloadMode;
        }

        @Override
        public void onLoadingComplete(String uri, String path) {
            DesktopDownloadProgressBar bar = getHolder();
            // The URL check matters because setData may have bound the view to another card while
            // this download ran; a finished older download must not mark the new card complete.
            if (bar != null
                    && bar.cacheFile.getAbsolutePath() != null
                    && bar.comment != null
                    && bar.comment.tMoment != null
                    && bar.video != null
                    && TextUtils.equals(uri, bar.video.sVideoUrl))
            {
                // Posted before the isAdded check, so other registered bars refresh even when this
                // fragment is detached.
                EventBus.getDefault().post(new PairTextEvent(bar.comment.tMoment.sContent, bar.cacheFile.getAbsolutePath()));
                if (bar.fragment.isAdded()) {
                    DebugLog.logObject("下载素材完成");
                    bar.setViewStatus(VIEW_STATUS_COMPLETE);
                    AppConstants.downloadingUrls.remove(uri);
                    // In mode 2 the preview opens only if this card is still the one playing or
                    // shown; the synthetic click takes onClick's complete-state coming-show
                    // branch.
                    if (downloadMode == 2) {
                        if (bar.fragment instanceof PreviewPagerFragment) {
                            PreviewPagerFragment previewPagerFragment = (PreviewPagerFragment) (bar.fragment);
                            if (bar.comment.tMoment.lMomId == previewPagerFragment.getPlayingMomId()) {
                                bar.onClick(bar.comingShowView);
                            }
                        } else if (bar.fragment instanceof DesktopPreviewPagerFragment) {
                            DesktopPreviewPagerFragment desktopPreviewPagerFragment = (DesktopPreviewPagerFragment) (bar.fragment);
                            if (bar.comment.tMoment.lMomId == desktopPreviewPagerFragment.getMomId()) {
                                bar.onClick(bar.comingShowView);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingFailed(String uri, String path) {
            DesktopDownloadProgressBar bar = getHolder();
            // Returning to the wait state lets the user tap again to retry; the URL leaves
            // downloadingUrls so a later setData does not resume mode 2.
            if (bar != null && bar.fragment.isAdded() && bar.comment != null) {
                bar.setViewStatus(VIEW_STATUS_WAIT_CLICK);
                ToastHelper.showWarningRes(R.string.download_error);
                AppConstants.downloadingUrls.remove(uri);
            }
        }

        @Override
        public void onLoadingProgressUpdate(String uri, int progress) {
            DesktopDownloadProgressBar bar = getHolder();
            // Progress is drawn only while the fragment is attached.
            if (bar != null && bar.fragment.isAdded()) {
                DebugLog.logObject(progress);
                bar.updateDownloadProgress(progress, downloadMode);
            }
        }

        @Override
        public void onLoadingStarted(String uri) {
            DesktopDownloadProgressBar bar = getHolder();
            if (bar != null) {
                // Mode 2 records the URL for setData to find; mode 1 clears the prompt background,
                // which the wait state restores.
                if (downloadMode == 2) {
                    AppConstants.downloadingUrls.add(uri);
                } else if (downloadMode == 1) {
                    bar.progressText.setBackgroundColor(Color.TRANSPARENT);
                }
                bar.setViewStatus(VIEW_STATUS_DOWNLOADING);
                bar.updateDownloadProgress(0, downloadMode);
            }
        }
    }

    /**
     * Listener for the cover image download: it only logs progress and ignores the result.
     */
    private static class ScreenshotDownloadListener extends WeakHolder<DesktopDownloadProgressBar> implements FileLoadingListener {

        public ScreenshotDownloadListener(DesktopDownloadProgressBar holderInstance) {
            super(holderInstance);
        }

        @Override
        public void onLoadingComplete(String uri, String path) {

        }

        @Override
        public void onLoadingFailed(String uri, String path) {

        }

        @Override
        public void onLoadingProgressUpdate(String uri, int progress) {
            DebugLog.logObject(progress);
        }

        @Override
        public void onLoadingStarted(String uri) {

        }
    }

    /**
     * 获取下载好的视频缓存文件
     */
    public static File getVideoFile(String id, String esid, String content) {
        if (TextUtils.isEmpty(id)) {
            id = esid;
        }
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);
        if (dir != null && dir.exists() && id != null && content != null) {
            String path = dir.getAbsolutePath() + "/bivw_" + content + "_" + id + ".mp4";
            File file = new File(path);

            if (file.exists() && isInsideDir(dir, file)) {
                return file;
            } else {
                path = dir.getAbsolutePath() + "/bivw_" + Md5Util.md5(content) + "_" + id + ".mp4";
                File md5File = new File(path);
                return isInsideDir(dir, md5File) ? md5File : null;
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so a name holding "../" is caught. The separator suffix keeps a
     * sibling folder such as "cache2" from matching "cache", and the folder itself returns false.
     * Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据视频ID，尝试去查找对应下载好的视频截图文件路径
     *
     * @return 视频截图路径
     */
    public static String findJpgScreenshotPath(String momId) {
        String ret = null;
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO_SCREENSHOT);
        if (dir != null && dir.exists() && momId != null) {
            String path = dir.getAbsolutePath() + "/bivw_" + momId + "_pic.jpg";
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                ret = file.getAbsolutePath();
            }
        }
        return ret;
    }

    /**
     * 根据视频ID，尝试去查找对应下载好的视频截图文件路径
     *
     * @return 视频截图路径
     */
    public static String findWebpScreenshotPath(String momId) {
        String ret = null;
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO_SCREENSHOT);
        if (dir != null && dir.exists() && momId != null) {
            String path = dir.getAbsolutePath() + "/bivw_" + momId + "_pic.webp";
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                ret = file.getAbsolutePath();
            }
        }
        return ret;
    }

    /*
    * 缓存文件已存在时直接设置壁纸，否则开始下载
    * */
    private void prepareFileAndSet(final String url, int downloadMode) {
        // Recomputed because the file may have appeared since setData, for example after another
        // bar finished the same download.
        cacheFile = getVideoFile(comment.tMoment.sOldId, "" + comment.tMoment.lMomId, comment.tMoment.sContent);
        if (cacheFile == null || url == null) {
            ToastHelper.showWarningRes(R.string.download_error);
        } else if (cacheFile.exists()) {
            // The video is already cached, so nothing is downloaded; the volume dialog opens with
            // mode 1, and the set action is logged and reported.
            if (activity != null) {
                WallpaperUtils.showVolumeSelectDialog(activity, cacheFile.getAbsolutePath(), 1);
            }
            StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", comment.tMoment.sContent + "_preview");
            LogUserActionRequest.send("" + comment.tMoment.iBarId, comment.tMoment.sOldId, "desktopSet");
        } else if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            // On mobile data the user is asked unless an earlier choice in PreviewAreaLayout
            // allowed it; on any other connected network the download starts at once.
            if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType()) && !PreviewAreaLayout.isVideoDataNetAllowed()) {
                showDataNetworkDialog(cacheFile.getAbsolutePath(), url, downloadMode);
            } else {
                startDownloadAndCover(cacheFile.getAbsolutePath(), url, downloadMode);
            }
        } else {
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    private void checkStorageAndDownload(final String url, final int downloadMode) {
        // A result below 30 blocks the download; -1 is treated as no storage card, and any other
        // low value shows the no-space dialog.
        long space = AppCacheFileUtil.getAvailableSpace();
        if (space < 30) {
            if (AppCacheFileUtil.getAvailableSpace() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
        } else if (activity != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            prepareFileAndSet(url, downloadMode);
        }
    }

    /**
     * A single-button dialog that can't be cancelled: the OK button is hidden, and the cancel
     * button, shown with the OK text, only closes it.
     */
    private void showNoSpaceDialog() {
        final BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        alertDialog.setDialogCancelable(false)
                .setTitleText(R.string.no_enough_available_size)
                .setCancelText(getResources().getString(R.string.str_lovely_ok))
                .setCancelTextColor(0xff333333)
                .setOkVisibility(View.GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    private void showDataNetworkDialog(final String savePath, final String videoUrl, final int downloadMode) {
        final BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        alertDialog.setTitleText(R.string.data_network_continue_download_tip).setCancelText(R.string.cancel_download).setOkText(R.string.continue_download)
                .setCancelTextColor(0xff999999).setOkTextColor(0xff333333);
        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button 1 means continue. The choice is saved in PreviewAreaLayout, so later
                // mobile-data downloads skip this dialog when allowed and ask again when refused.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    startDownloadAndCover(savePath, videoUrl, downloadMode);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void startDownloadAndCover(String savePath, final String videoUrl, final int downloadMode) {
        // Each call gives FileLoader a new listener bound to this view and mode; the cover image
        // download then starts at once.
        FileLoader.instance.downloadFile(savePath, videoUrl, new VideoDownloadListener(this, downloadMode));
        downloadCoverPic();
    }

    /**
     * Lets outside code run the click logic for a chosen view, for example the coming-show view.
     */
    public void triggerClick(View view) {
        onClick(view);
    }

    private void downloadCoverPic() {
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO_SCREENSHOT);
        if (dir != null && dir.exists() && comment != null) {
            // The cover is saved as bivw_<content>_<oldId>_pic.jpg; the inside-folder check drops
            // names that would resolve elsewhere.
            String path = dir.getAbsolutePath() + "/bivw_" + comment.tMoment.sContent + "_" + comment.tMoment.sOldId + "_pic.jpg";
            if (!isInsideDir(dir, new File(path))) {
                return;
            }
            FileLoader.instance.downloadFile(path, video.sCoverUrl, new ScreenshotDownloadListener(this));
        }
    }

    private void updateDownloadProgress(int progress, int downloadMode) {
        // Mode 2 keeps the prompt text here and shows the number on the external views; for
        // example, progress 42 sets the external bar to 42 and its text to "42%". Mode 1 writes
        // the formatted progress into this bar.
        if (downloadMode == 2) {
            if (lockScreenEnabled) {
                progressText.setText(R.string.str_download_set_wallpager_or_lock);
            } else {
                progressText.setText(R.string.str_download_set_wallpager);
            }
            if (null != externalProgressBar && null != externalStatusText) {
                externalProgressBar.setProgress(progress);
                externalStatusText.setText(String.format("%d%%", progress));
            }
        } else {
            progressText.setText(getResources().getString(R.string.str_downloading_with_progress, progress));
            progressBar.setProgress(progress);
        }
    }

    /**
     * Runs on the main thread for any PairTextEvent, without reading the event's contents; it
     * marks this view complete only if its own cache file now exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownloadSuccess(PairTextEvent videoDownloadSuccessEvent) {
        if (null != videoDownloadSuccessEvent && null != cacheFile && cacheFile.exists()) {
            setViewStatus(VIEW_STATUS_COMPLETE);
        }
    }

    /**
     * headViewJump must not be null, since it gets this view as its click listener; its taps then
     * go through onClick's coming-show branches.
     */
    public void bindExternalViews(View headViewJump, ProgressBar progressBar, TextView downloadStatus) {
        this.comingShowView = headViewJump;
        this.externalProgressBar = progressBar;
        this.externalStatusText = downloadStatus;
        comingShowView.setOnClickListener(this);
    }

    /**
     * Called only after a successful reward ad; viewStatus and clickedView decide the branch.
     */
    private void handleSetClick() {
        String videoPath = null;
        if (viewStatus == VIEW_STATUS_COMPLETE && clickedView == setWallpaperView) {
            // When SplashGate refuses, the method returns before the wallpaper is set, so no
            // statistics or setup report are sent.
            if (!SplashGate.canShowSplash(activity)) {
                return;
            }
            if (activity != null) {
                // The wallpaper branch prefers the cached file and falls back to the sample URL;
                // when neither gives a path, no wallpaper is set but the report below is still
                // sent.
                if (cacheFile != null && cacheFile.exists()) {
                    videoPath = cacheFile.getAbsolutePath();
                } else {
                    if (PreviewSampleComments.isFirstSampleComment(comment)) {
                        videoPath = PreviewSampleComments.getVideoUrl(comment);
                    }
                }
                if (!TextUtils.isEmpty(videoPath)) {
                    // onHostSet opens the volume dialog through onHostWallpaperSet; onPluginSet
                    // only logs the event.
                    wallpaperSetHelper.setWallpaper(videoPath, new WallpaperSetHelper.ISetWallpaper() {
                        @Override
                        public void onHostSet(String path) {
                            onHostWallpaperSet(path);
                        }

                        @Override
                        public void onPluginSet(float progress) {
                            StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", comment.tMoment.sContent + "_preview");
                        }
                    });
                }
            }
            if (comment != null
                    && comment.tMoment != null
                    && comment.tMoment.lUid == LoginCache.getCurrentUid()) {
                StatisticsManager.onEvent("SelfWorksSetEvent");
            }
            if (comment != null && comment.tMoment != null) {
                // Type 1 marks a wallpaper setup; the lock screen branch below sends 2.
                ReportVideoSetupRequest request = new ReportVideoSetupRequest(comment.tMoment.lMomId, 1, srcPos, cateId > 0 ? cateId : 0);
                WupMaster.create(request.hashCode(), request).enqueue(CachePolicy.ONLY_NET, null);
            }
            /**
             * 锁屏分支
             */
        } else if (viewStatus == VIEW_STATUS_COMPLETE && clickedView == setLockScreenView) {
            if (!SplashGate.canShowSplash(activity)) {
                return;
            }
            if (comment != null
                    && comment.tMoment != null
                    && comment.tMoment.lUid == LoginCache.getCurrentUid()) {
                StatisticsManager.onEvent("SelfWorksSetEvent");
            }
            if (comment != null && comment.tMoment != null) {
                ReportVideoSetupRequest request = new ReportVideoSetupRequest(comment.tMoment.lMomId, 2, srcPos, cateId > 0 ? cateId : 0);
                WupMaster.create(request.hashCode(), request).enqueue(CachePolicy.ONLY_NET, null);
            }
            if (activity != null) {
                // Unlike the wallpaper branch, the sample URL is checked before the cached file.
                if (PreviewSampleComments.isFirstSampleComment(comment)) {
                    videoPath = PreviewSampleComments.getVideoUrl(comment);
                } else if (cacheFile != null && cacheFile.exists()) {
                    videoPath = cacheFile.getAbsolutePath();
                }
                // Mode 2 asks for the lock screen volume, where the wallpaper path uses 1.
                WallpaperUtils.showVolumeSelectDialog(activity, videoPath, 2);
                StatisticsManager.logEventWithContext(getContext(), "SettingLockScreenClickEvent", comment.tMoment.sContent + "_preview");
            }
        }
    }

    /**
     * Gives the same dialog, event and user-action report as the cached-file branch of
     * prepareFileAndSet.
     */
    private void onHostWallpaperSet(String path) {
        WallpaperUtils.showVolumeSelectDialog(activity, path, 1);
        StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", comment.tMoment.sContent + "_preview");
        LogUserActionRequest.send("" + comment.tMoment.iBarId, comment.tMoment.sOldId, "desktopSet");
    }

    /**
     * Call when the view is discarded: the bus stops holding it and the helper's dialogs close.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (wallpaperSetHelper != null) {
            wallpaperSetHelper.dismissDialogs();
        }
    }

    /**
     * Strips the folder, then the "bivw_" prefix and ".mp4" suffix. "/x/bivw_sea_123.mp4" gives
     * "sea_123", content and id together. A path without a separator is used whole, and any other
     * name returns null.
     */
    public static String extractMomIdFromFile(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(java.io.File.separator);
        index = index < 0 ? 0 : index + 1;
        path = path.substring(index);
        if (path.startsWith("bivw_") && path.endsWith(".mp4")) {
            String s = "bivw_";
            String e = ".mp4";
            return path.substring(s.length(), path.length() - e.length());
        } else {
            return null;
        }
    }
}
