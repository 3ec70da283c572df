/*
 * Shows either a download button over a progress bar or a pair of buttons that set a material's
 * full video as desktop wallpaper or lock screen. setData picks the state from whether the cached
 * mp4 already exists. A tap on the progress text checks storage and permission, then downloads the
 * video and its cover; MaterialDownloadListener drives the progress display and switches state
 * when the video finishes. The two setting buttons first run a rewarded ad, then a volume dialog
 * that applies the file. setActivity and setFragment must be called before taps can act, and
 * clickedView and videoFile carry state from the tap to the later callbacks.
 */
package com.yy.bivideowallpaper.preview.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.ixtebex.lang.utils.NetUtils;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.ad.BiuAdReward;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.preview.PreviewPagerFragmentOld;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.FloatWindowPermissionHelper;
import com.yy.bivideowallpaper.util.RomUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

/**
 * 下载素材
 */
public class MaterialDownloadProgressBarOld extends RelativeLayout implements View.OnClickListener
{

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView wallpaperButton;
    private TextView lockScreenButton;

    private MaterialItem materialItem;
    /**
     * Stored in onClick so that onSettingClicked, which runs later from the ad callback, knows
     * which of the two setting buttons started the flow.
     */
    private View clickedView;
    /**
     * Cached full video at <WALLPAPER_VIDEO dir>/bivw_<videoName>_<desktopId>.mp4, built by
     * setData and downloadVideo; showVolumeDialog applies this file.
     */
    private File videoFile;
    /**
     * Set through setActivity; the permission request, the ad and onSettingClicked use it, and
     * onSettingClicked does nothing while it is null.
     */
    private FragmentActivity activity;
    /**
     * Gates the download tap (non-null and in preview mode) and is checked with isAdded in every
     * MaterialDownloadListener callback.
     */
    private PreviewPagerFragmentOld previewFragment;
    /**
     * Created on the first setting tap and reused; its callback is replaced on every tap, so only
     * the latest tap's button is acted on.
     */
    private BiuAdReward adReward;

    public MaterialDownloadProgressBarOld(Context context)
    {
        this(context, null);
    }

    public MaterialDownloadProgressBarOld(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.material_download_progressbar_layout, this);
        progressText = (TextView) findViewById(R.id.progressbar_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        wallpaperButton = (TextView) findViewById(R.id.setting_wallpaper);
        lockScreenButton = (TextView) findViewById(R.id.setting_lock_screen);

        progressText.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        lockScreenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        clickedView = view;
        // On ROMs that RomUtils does not know, the progress text also acts as the set-wallpaper
        // button: once the file exists, this path reaches downloadVideo, which finds the file and
        // opens the wallpaper volume dialog.
        if (view == progressText && previewFragment != null && previewFragment.isPreviewMode() && materialItem != null) {
             /*文件存储符合要求后会进行下载，下载完会直接进入设置状态*/
            checkStorageThenDownload(materialItem.videoUrl);
            StatisticsManager.logEvent(getContext(), "MaterialDownloadEvent");

        } else if (view == wallpaperButton || view == lockScreenButton) {
            /*激励广告回调成功后进行设置*/
            if (null == adReward) {
                adReward = new BiuAdReward(activity, BiuAdReward.BiuAdRewardType.LAUNCHER);
            }
            adReward.setCallback(new BiuAdReward.AdRewardCallback()
            {
                @Override
                public void onRewardAdComplete(boolean success)
                {
                    // A failed or skipped ad leaves the view unchanged.
                    if (success) {
                        onSettingClicked();
                    }
                }
            });
            adReward.requestReward(activity);
        }
    }

    public void setActivity(FragmentActivity activity)
    {
        this.activity = activity;
    }

    public void setData(MaterialItem item)
    {
        if (item != null) {
            materialItem = item;
            // Without a cache dir the view can only show the download label; no file check is
            // made.
            File previewDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);
            if (null == previewDir || !previewDir.exists()) {
                showProgress();
                // Example: size 12.3 gives ceil 13, so the label reads "<download_hd_text>(13M)".
                progressText.setText(getContext().getResources().getString(R.string.download_hd_text) + "(" + (int) Math.ceil(materialItem.size) + "M)");
                return;
            }

            String localPath = previewDir.getAbsolutePath() + "/bivw_" + item.videoName + "_" + item.desktopId + ".mp4";
            videoFile = new File(localPath);

            if (videoFile.exists()) {
                // Known ROMs get the two separate buttons; other ROMs only get the set-wallpaper
                // text, which leads to the wallpaper flow and never to the lock-screen flow.
                if (RomUtils.isAnyKnownRom()) {
                    showSettingButtons();
                } else {
                    showProgress();
                    progressText.setText(ResourceUtil.getString2(R.string.setting_wallpaper_text));
                }
            } else {
                showProgress();
                if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                    // When FileLoader reports this URL as loading, it goes through downloadVideo,
                    // which registers a MaterialDownloadListener bound to this view, instead of
                    // only showing the label.
                    if(FileLoader.instance.isLoading(item.videoUrl)){
                        downloadVideo(item.videoUrl);
                    }else{
                        progressText.setText(getContext().getResources().getString(R.string.download_hd_text) + "(" + (int) Math.ceil(materialItem.size) + "M)");
                    }
                } else {
                    ToastHelper.showWarningRes(R.string.net_null);
                    progressText.setText(getContext().getResources().getString(R.string.download_hd_text) + "(" + (int) Math.ceil(materialItem.size) + "M)");
                }
            }
        }
    }

    public void setFragment(PreviewPagerFragmentOld fragment)
    {
        previewFragment = fragment;
    }

    private void showProgress()
    {
        // Restores the yellow background that MaterialDownloadListener.onLoadingStarted clears to
        // transparent.
        progressText.setBackgroundResource(R.drawable.bi_btn_yellow_bg_selector);
        progressText.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        wallpaperButton.setVisibility(GONE);
        lockScreenButton.setVisibility(GONE);
    }

    private void showInsufficientSpaceDialog()
    {
        // The dialog cannot be cancelled and has only the cancel button, which dismisses it.
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(this.getContext()));
        dialog.setCancelable(false).setTitle(R.string.no_enough_available_size)
                .setCancelText(getResources().getString(R.string.str_lovely_ok)).setCancelTextColor(0xFF333333).setOkVisibility(View.GONE)
                .setOnClickListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void onSettingClicked()
    {
        // Both branches need an activity and an existing videoFile; only the wallpaper branch
        // sends the desktopSet user action.
        if (clickedView == wallpaperButton) {
            if (activity != null && videoFile != null && videoFile.exists()) {
                    showVolumeDialog(1);
                    StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", materialItem.videoName + "_preview");
                    LogUserActionRequest.send(materialItem.cateId, materialItem.desktopId, "desktopSet");
            }
        } else if (clickedView == lockScreenButton) {
            if (activity != null && videoFile != null && videoFile.exists()) {
                showVolumeDialog(2);
                StatisticsManager.logEventWithContext(getContext(), "SettingLockScreenClickEvent", materialItem.videoName + "_preview");
            }
        }
    }

    /**
     * 下载视频封面
     */
    private void downloadCover()
    {
        // The cover goes to bivw_<videoName>_<desktopId>_pic.webp from videoDynamicCover when that
        // is non-empty, otherwise to _pic.jpg from videoCover; its listener only logs progress.
        File previewDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO_SCREENSHOT);
        if (null != previewDir && previewDir.exists() && materialItem != null) {
            String coverFilePath = previewDir.getAbsolutePath() + "/bivw_" + materialItem.videoName + "_" + materialItem.desktopId;
            coverFilePath += (!TextUtils.isEmpty(materialItem.videoDynamicCover)) ? "_pic.webp" : "_pic.jpg";
            FileLoader.instance.downloadFile(coverFilePath, (!TextUtils.isEmpty(materialItem.videoDynamicCover)) ? materialItem.videoDynamicCover : materialItem.videoCover, new ProgressLogListener(this));
        }
    }

    private void showSettingButtons()
    {
        progressText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        wallpaperButton.setVisibility(VISIBLE);
        lockScreenButton.setVisibility(VISIBLE);
    }

    private void downloadVideo(final String url)
    {
        File previewDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);
        // Any missing cache dir, item or URL ends in the download_error toast without touching the
        // view.
        if (null != previewDir && previewDir.exists() && materialItem != null && url != null) {
            String localPath = previewDir.getAbsolutePath() + "/bivw_" + materialItem.videoName + "_" + materialItem.desktopId + ".mp4";
            videoFile = new File(localPath);
            // An existing file skips the download and opens the volume dialog with flag 1, so this
            // path can only set the desktop wallpaper.
            if (videoFile.exists()) {
                if (activity != null) {
                    showVolumeDialog(1);
                }
                StatisticsManager.logEventWithContext(getContext(), "SettingWallpaperClickEvent", materialItem.videoName + "_preview");
                LogUserActionRequest.send(materialItem.cateId, materialItem.desktopId, "desktopSet");
            } else {    // 开始下载
                if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                    // The allowance is the global flag kept in YVideoManager, shared with
                    // PreviewAreaLayout's preview downloads.
                    if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType()) && !PreviewAreaLayout.isVideoDataNetAllowed()) {
                        showMobileDataDialog(localPath, url);
                    } else {
                        startDownload(localPath, url);
                    }
                } else {
                    ToastHelper.showWarningRes(R.string.net_null);
                }
            }
        } else {
            ToastHelper.showWarningRes(R.string.download_error);
        }
    }

    private void checkStorageThenDownload(String url)
    {
        // A value of -1 from getAvailableSize takes the no_sd_card toast; any other value below 30
        // shows the insufficient-space dialog, and neither starts a download.
        if (AppCacheFileUtil.getAvailableSize() < 30L) {    //空间不足
            if (AppCacheFileUtil.getAvailableSize() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showInsufficientSpaceDialog();
            }
            return;
        }

        // The runtime check only runs on API 23 and above with an activity set; when the
        // permission is missing it only sends request code 1 and does not download in this call.
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadVideo(url);
            }
        } else {
            downloadVideo(url);
        }
    }

    private void showMobileDataDialog(final String path, final String url)
    {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(this.getContext()));

        dialog.setTitle(R.string.data_network_continue_download_tip).setCancelText(R.string.cancel_download).setOkText(R.string.continue_download)
                .setCancelTextColor(0xFF999999).setOkTextColor(0xFF333333);

        dialog.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Choosing 1 stores the allowance as true, so later mobile-data downloads here and
                // in PreviewAreaLayout skip this dialog; any other choice stores false, so the
                // next download asks again.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    startDownload(path, url);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startDownload(String localPath, String url)
    {
        // The video and its cover start together; only the video's listener updates the view.
        FileLoader.instance.downloadFile(localPath, url, new MaterialDownloadListener(this));
        downloadCover();
    }

    /**
     * flag：1 设置壁纸，2 设置锁屏
     */
    private void showVolumeDialog(final int flag)
    {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(this.getContext()));

        dialog.setTitle(R.string.volume_select_dialog_title).setCancelText(R.string.volume_on_mode).setOkText(R.string.volume_off_mode).setCancelTextColor(0xFF999999)
                .setOkTextColor(0xFF333333);

        dialog.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // which == 1 turns the sound for the chosen target off and any other value turns
                // it on; only flag 1 logs VolumeSelectEvent.
                if (which == 1) {
                    if (1 == flag) {
                        WallpaperUtils.setWallpaperVolumeOn(false);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "off");
                    } else if (2 == flag) {
                        WallpaperUtils.setLockScreenVolumeOn(false);
                    }
                } else {
                    if (1 == flag) {
                        WallpaperUtils.setWallpaperVolumeOn(true);
                        StatisticsManager.logEventWithContent("VolumeSelectEvent", "on");
                    } else if (2 == flag) {
                        WallpaperUtils.setLockScreenVolumeOn(true);
                    }
                }

                // Applies whatever videoFile holds when the dialog is answered; a flag other than
                // 1 or 2 changes nothing.
                if (1 == flag) {
                    WallpaperUtils.applyWallpaperQuiet(activity, videoFile.getAbsolutePath(), 1);
                } else if (2 == flag) {
                    FloatWindowPermissionHelper.setLockScreen(activity, videoFile.getAbsolutePath());
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cover-download listener: it only logs progress, and its other callbacks are empty.
     */
    private static class ProgressLogListener extends WeakHolder<MaterialDownloadProgressBarOld> implements FileLoadingListener
    {
        public ProgressLogListener(MaterialDownloadProgressBarOld owner)
        {
            super(owner);
        }

        @Override
        public void onLoadingStarted(String url)
        {
        }

        @Override
        public void onLoadingFailed(String url, String downPath)
        {
        }

        @Override
        public void onLoadingComplete(String url, String savePath)
        {
        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress)
        {
            DebugLog.logObject(progress);
        }
    }

    /**
     * Video-download listener reaching the view only through get2; each callback does nothing when
     * get2 returns null or previewFragment is no longer added.
     */
    private static class MaterialDownloadListener extends WeakHolder<MaterialDownloadProgressBarOld> implements FileLoadingListener
    {
        public MaterialDownloadListener(MaterialDownloadProgressBarOld owner)
        {
            super(owner);
        }

        @Override
        public void onLoadingStarted(String url)
        {
            MaterialDownloadProgressBarOld owner = get2();
            if (owner != null && owner.previewFragment.isAdded()) {
                // Clears the yellow background that showProgress sets, for as long as the download
                // runs.
                owner.progressText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onLoadingFailed(String url, String downPath)
        {
            MaterialDownloadProgressBarOld owner = get2();
            if (owner != null && owner.previewFragment.isAdded() && owner.materialItem != null) {
                // Returns to the download label with progress 0, so the user can tap to try again.
                owner.showProgress();
                owner.progressText.setText(owner.getContext().getResources().getString(R.string.download_hd_text) + "(" + (int) Math.ceil(owner.materialItem.size) + "M)");
                owner.progressBar.setProgress(0);
                ToastHelper.showWarningRes(R.string.download_error);
            }
        }

        @Override
        public void onLoadingComplete(String url, String savePath)
        {
            MaterialDownloadProgressBarOld owner = get2();
            if (owner != null && owner.previewFragment.isAdded()) {
                DebugLog.logObject("下载素材完成");
                // Same state choice as setData makes for an existing file.
                if (RomUtils.isAnyKnownRom()) {
                    owner.showSettingButtons();
                } else {
                    owner.showProgress();
                    owner.progressText.setText(ResourceUtil.getString2(R.string.setting_wallpaper_text));
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress)
        {
            MaterialDownloadProgressBarOld owner = get2();
            if (owner != null && owner.previewFragment.isAdded()) {
                DebugLog.logObject(progress);
                // Example: progress 42 shows "<loading_text>42%" and moves the bar to 42.
                owner.progressText.setText(ResourceUtil.getString2(R.string.loading_text) + progress + "%");
                owner.progressBar.setProgress(progress);
            }
        }
    }
}
