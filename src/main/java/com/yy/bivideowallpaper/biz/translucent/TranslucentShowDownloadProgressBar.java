/*
 * Shows a download button that fetches a moment's video into the local cache and then lets the
 * user set it as the translucent show, with one status field driving which child views are
 * visible. setData picks the starting status from whether the cached file exists, is the current
 * show, or is still loading. Clicks in status 0 pass storage, permission and network checks before
 * FileLoader downloads the video and its cover; weakly held listeners then move the view through
 * statuses 1 and 2. Clicks in status 2 open the volume dialog and report the setup, and clicks in
 * status 3 ask to cancel. Each instance listens on EventBus between attach and detach, so one
 * finished download or enable event updates every attached instance whose file exists.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.Manifest;
import android.app.Activity;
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
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.ebevent.EnableEvent;
import com.yy.bivideowallpaper.ebevent.PairEvent;
import com.yy.bivideowallpaper.request.ReportVideoDownloadRequest;
import com.yy.bivideowallpaper.request.ReportVideoSetupRequest;
import com.yy.bivideowallpaper.preview.PreviewSampleComments;
import com.yy.bivideowallpaper.preview.view.PreviewAreaLayout;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslucentShowDownloadProgressBar extends RelativeLayout implements View.OnClickListener {

    /**
     * The only type this class passes; updateProgress ignores any other value.
     */
    private static final int TYPE_DOWNLOAD = 1;
    private int status = 0;// 0 为下载， 1 为正在下载，2为设置，3为当前设置
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView settingView;
    private BaseFragment fragment;
    private File translucentFile;
    private MomComment momComment;
    private VideoBase videoBase;

    private Activity activity;
    /**
     * srcPos and cateId are only forwarded in the download and setup report requests, with a
     * cateId of zero or below sent as 0.
     */
    int srcPos = 0;
    private int cateId = 0;

    public TranslucentShowDownloadProgressBar(Context context) {
        this(context, null);
    }

    public TranslucentShowDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.translucent_show_download_progressbar, this);
        progressText = (TextView) findViewById(R.id.progressbar_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        settingView = (TextView) findViewById(R.id.setting_trans_layout);
        settingView.setOnClickListener(this);
        progressText.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Cases 0 and 1 show the progress bar and text, and cases 2 and 3 show only settingView; any
     * other value updates the field but leaves the views untouched. Case 1 keeps the current text,
     * which updateProgress then overwrites.
     */
    private void setViewStatus(int status) {
        this.status = status;
        switch (status) {
            case 0: {
                settingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(R.string.str_download_set_translucent_show);
                progressText.setBackgroundResource(R.drawable.bg_ffca2b_solid_5dp_corner);
                break;
            }
            case 1: {
                settingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                progressText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingView.setVisibility(View.VISIBLE);
                settingView.setText(R.string.str_setting_translucent_show_text);
                break;
            }
            case 3: {
                progressText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                settingView.setVisibility(View.VISIBLE);
                settingView.setText(R.string.str_trans_current_set);
                break;
            }
        }
    }

    /**
     * Saves the cover next to the video's screenshots, named from sContent and sOldId. It does
     * nothing without the cache directory or a momComment, and it reads videoBase, which setData
     * assigns together with momComment.
     */
    private void downloadCover() {
        File file = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO_SCREENSHOT);// 缓存到本地
        if (file == null || !file.exists()) {
            return;
        }
        if (momComment != null) {
            String name = file.getAbsolutePath() + "/bivw_" + momComment.tMoment.sContent + "_" + momComment.tMoment.sOldId + "_pic.jpg";
            // The name is built from server text, so a content value such as "../x" could point
            // outside the cache directory; such a path is refused.
            if (!isInsideDir(file, new File(name))) {
                return;
            }
            FileLoader.instance.downloadFile(name, videoBase.sCoverUrl, new CoverDownloadListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // A download starts only when both a fragment and a momComment are set, but the download
        // report goes out whenever a moment exists, even without a fragment.
        if (status == 0 && progressText == v) {
            if (null != fragment && null != momComment) {
                checkStorageAndDownload(videoBase.sVideoUrl, TYPE_DOWNLOAD);
                StatisticsManager.logEvent(getContext(), "MaterialDownloadEvent");
            }
            if (null != momComment && null != momComment.tMoment) {
                // A negative or zero category is reported as 0, e.g. cateId -5 sends 0 and cateId
                // 7 sends 7.
                ReportVideoDownloadRequest request = new ReportVideoDownloadRequest(momComment.tMoment.lMomId, srcPos, cateId <= 0 ? 0 : cateId);
                WupMaster.request(request.hashCode(), request).start(CachePolicy.ONLY_NET, null);
            }
        } else if (status == 2 && v == settingView) {
            // When the splash gate refuses, the click does nothing at all, including the reports
            // below.
            if (!SplashGate.canShowSplash(activity)) {
                return;
            }

            if (null != activity) {
                String path = null;
                // The downloaded file is preferred; only the first sample comment may fall back to
                // its remote video URL without a download.
                if (translucentFile != null && translucentFile.exists()) {
                    path = translucentFile.getAbsolutePath();
                } else {
                    if (PreviewSampleComments.isFirstSampleComment(momComment)) {
                        path = PreviewSampleComments.getVideoUrl(momComment);
                    }
                }

                if (!TextUtils.isEmpty(path)) {
                    TranslucentShowHelper.showVolumeDialog(activity, path);
                    if (null != momComment && null != momComment.tMoment) {
                        StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", momComment.tMoment.sContent + "_preview");
                    } else {
                        StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", path + "_local");
                    }
                }
            }
            // Counts a separate event when the moment belongs to the logged-in user.
            if (null != momComment && null != momComment.tMoment && momComment.tMoment.lUid == LoginCache.getCurrentUid()) {
                StatisticsManager.onEvent("SelfWorksSetTranEvent");
            }
            if (null != momComment && null != momComment.tMoment) {
                int srcId = cateId <= 0 ? 0 : cateId;
                ReportVideoSetupRequest request = new ReportVideoSetupRequest(momComment.tMoment.lMomId, 3, srcPos, srcId);
                WupMaster.request(request.hashCode(), request).start(CachePolicy.ONLY_NET, null);
            }
        } else if (status == 3 && v == settingView) {
            resetToSettingStatus();
        }
    }


    /**
     * Free space below 30 blocks the download, and a result of -1 from getAvailableSpace is
     * treated as no SD card. On API 23 and above without write permission, it requests permission
     * with request code 1 and returns, so the user has to click again once permission is granted.
     */
    private void checkStorageAndDownload(String url, int type) {
        if (AppCacheFileUtil.getAvailableSpace() < 30L) {
            if (AppCacheFileUtil.getAvailableSpace() == -1L) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
        } else {
            if (activity != null && Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
            }
            startDownload(url, type);
        }
    }
    /**
     * @param progress
     * @param type     1是下载
     */
    private void updateProgress(int progress, int type) {
        if (type == TYPE_DOWNLOAD) {
            // The progress value fills the placeholder of the downloading string, so the text
            // reads as a percentage while the bar moves with it.
            progressText.setText(getResources().getString(R.string.str_downloading_with_progress, progress));
            progressBar.setProgress(progress);
        }
    }

    private void startDownload(String url, int type) {
        // This recomputes the target file on every call and dereferences momComment.tMoment, so
        // setData(MomComment) must have run first.
        translucentFile = getCacheVideoFile(momComment.tMoment.sOldId, momComment.tMoment.lMomId + "", momComment.tMoment.sContent);
        if (!(translucentFile != null && url != null)) {
            ToastHelper.showWarningRes(R.string.download_error);
        } else if (translucentFile.exists()) {
            if (activity != null) {
                TranslucentShowHelper.showVolumeDialog(activity, translucentFile.getAbsolutePath());
            }
            StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", momComment.tMoment.sContent + "_preview");
        } else {
            if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                // On mobile data the user must agree once. That choice is stored through
                // PreviewAreaLayout, so later mobile downloads go straight through while it stays
                // allowed.
                if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType())
                        && !PreviewAreaLayout.isVideoDataNetAllowed()) {
                    showNetworkDialog(translucentFile.getAbsolutePath(), url, type);
                } else {
                    doDownload(translucentFile.getAbsolutePath(), url, type);
                }
            } else {
                ToastHelper.showWarningRes(R.string.net_null);
            }
        }
    }

    private void showNetworkDialog(final String fileName, final String url, final int type) {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setTitleRes(R.string.data_network_continue_download_tip)
                .setCancelText(R.string.cancel_download)
                .setOkText(R.string.continue_download)
                .setCancelTextColor(0xff999999)
                .setOkTextColor(0xff333333);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {
                // A which value of 1 is handled as the continue button; any other button stores
                // the refusal and drops the download.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    doDownload(fileName, url, type);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dia.dismiss();
            }
        });
        dialog.show();
    }

    // 缓存空间不足
    private void showNoSpaceDialog() {
        // The dialog cannot be dismissed from outside and shows only one button, which just closes
        // it.
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setDialogCancelable(false).setTitleRes(R.string.no_enough_available_size)
                .setCancelText(getResources().getString(R.string.str_lovely_ok)).setCancelTextColor(0xff333333)
                .setOkVisibility(GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dia, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void doDownload(String fileName, String url, int type) {
        // The video and cover downloads start together. The listener holds this view only weakly,
        // so a view that is gone simply stops receiving updates.
        FileLoader.instance.downloadFile(fileName, url, new VideoDownloadListener(this, type));
        downloadCover();
    }

    /**
     * When the comment carries no video, it returns early and keeps the previous data and status.
     */
    public void setData(MomComment momComment) {
        VideoBase videoBase = MomentVideoUtils.getVideoFromComment(momComment);
        if (null == videoBase) {
            return;
        }
        this.momComment = momComment;
        this.videoBase = videoBase;
        translucentFile = getCacheVideoFile(this.momComment.tMoment.sOldId, this.momComment.tMoment.lMomId + "", this.momComment.tMoment.sContent);
        // The first sample comment can always be set directly, so it skips the cache checks.
        if (PreviewSampleComments.isFirstSampleComment(this.momComment)) {
            setViewStatus(2);
        } else {
            if (translucentFile != null) {
                if (translucentFile.exists()) {
                    // Status 3 means this cached file is the one the translucent show currently
                    // uses; otherwise the file is ready to set and the status is 2.
                    if (TranslucentShowHelper.isVideoPathEqual(translucentFile.getAbsolutePath())) {
                        setViewStatus(3);
                    } else {
                        setViewStatus(2);
                    }
                } else {
                    if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
                        // When FileLoader is already fetching this URL (for example, started from
                        // another instance), the view shows progress and calls startDownload to
                        // attach its own listener. Otherwise it waits in status 0 for a click.
                        if (FileLoader.instance.isLoading(videoBase.sVideoUrl)) {
                            setViewStatus(1);
                            startDownload(videoBase.sVideoUrl, TYPE_DOWNLOAD);
                        } else {
                            setViewStatus(0);
                        }
                    } else {
                        setViewStatus(0);
                        ToastHelper.showWarningRes(R.string.net_null);
                    }
                }
            } else {
                setViewStatus(0);
            }
        }

    }

    /**
     * Used for a local video path; when the file does not exist, the status is left as it was.
     */
    public void setData(String videoUrl) {
        translucentFile = new File(videoUrl);
        if (translucentFile != null) {
            if (translucentFile.exists()) {
                if (TranslucentShowHelper.isVideoPathEqual(translucentFile.getAbsolutePath())) {
                    setViewStatus(3);
                } else {
                    setViewStatus(2);
                }
            }
        } else {
            setViewStatus(0);
        }
    }

    /**
     * Forces status 2 and opens the volume dialog for the given file. It reads momComment.tMoment
     * for logging, so it relies on setData(MomComment) having run.
     */
    public void setTranslucentShow(String path) {
        setViewStatus(2);
        translucentFile = new File(path);
        if (translucentFile != null && translucentFile.exists()) {
            if (null != activity) {
                TranslucentShowHelper.showVolumeDialog(activity, translucentFile.getAbsolutePath());
            }
            StatisticsManager.logEventWithContext(getContext(), "SettingTranslucentShowClickEvent", momComment.tMoment.sContent + "_preview");
        } else {
            ToastHelper.showWarningRes(R.string.download_error);
        }
    }

    /**
     * This changes only the button text and never the status field; value 1 and any other value do
     * nothing.
     */
    public void setProgressBarState(int status) {
        switch (status) {
            case 0: {
                progressText.setText(R.string.download_wallpaper);
                break;
            }
            case 1: {
                break;
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The id prefers oldId unless it is empty. For example, oldId "" with momId "42" and content
     * "cat" first tries bivw_cat_42.mp4 and uses it only if it already exists; otherwise it
     * returns the bivw_<md5 of cat>_42.mp4 path, which may not exist yet. It returns null when the
     * cache directory is missing, when id or content is null, or when the path escapes the
     * directory.
     */
    public static File getCacheVideoFile(String oldId, String momId, String content) {
        final String id = TextUtils.isEmpty(oldId) ? momId : oldId;
        File file = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);// 缓存到本地
        if (file == null || !file.exists() || id == null || content == null) {
            return null;
        }
        String name = file.getAbsolutePath() + "/bivw_" + content + "_" + id + ".mp4";
        File videoFile = new File(name);
        if (videoFile.exists() && isInsideDir(file, videoFile)) {
            return videoFile;
        } else {
            name = file.getAbsolutePath() + "/bivw_" + Md5Util.md5(content) + "_" + id + ".mp4";
            File hashedFile = new File(name);
            return isInsideDir(file, hashedFile) ? hashedFile : null;
        }
    }

    /**
     * It compares canonical paths, which resolves ".." and symlinks. The appended separator keeps
     * a sibling such as ".../video2/x" from matching a directory ".../video". If canonicalization
     * fails, the check returns false, so the file is treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTranslucentShowSuccess(EnableEvent event) {
        // Any EnableEvent reaches every attached instance, and each one whose own cached file
        // exists marks itself as current.
        if (null != event && null != translucentFile && translucentFile.exists()) {
            setViewStatus(3);
        }
    }

    public void setSrcPos(int srcPos) {
        this.srcPos = srcPos;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void resetToSettingStatus() {
        // The status goes back to 2 only through the callback handed to the confirmation dialog.
        TranslucentShowHelper.confirmCancelShow(activity, new MethodInvoke.Func() {
            @Override
            public Object invoke() {
                TranslucentShowDownloadProgressBar.this.setViewStatus(2);
                return null;
            }
        });
    }

    public void setOnPreDownloadListener(OnPreDownloadListener listener) {
    }

    public interface OnPreDownloadListener {
        boolean onPreDownload(View view);
    }

    /**
     * VideoDownloadListener posts this on completion. Every view whose file now exists switches to
     * status 2, except one in status 3; the pair's fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownloadSuccess(PairEvent pairEvent) {
        if (null != pairEvent && null != translucentFile && translucentFile.exists() && status != 3) {
            setViewStatus(2);
        }
    }

    /**
     * get() can return null, so every callback checks it before touching the view.
     */
    private static class VideoDownloadListener extends WeakHolder<TranslucentShowDownloadProgressBar> implements FileLoadingListener {
        int type;

        public VideoDownloadListener(TranslucentShowDownloadProgressBar view, int type) {
            super(view);
            this.type = type;
        }

        @Override
        public void onLoadingStarted(String imageUri) {
            TranslucentShowDownloadProgressBar view = get();
            if (null != view) {
                if (type == TYPE_DOWNLOAD) {
                    // Clears the yellow rounded background that status 0 puts on the text, so the
                    // progress bar shows through.
                    view.progressText.setBackgroundColor(Color.TRANSPARENT);
                }
                view.setViewStatus(1);
                view.updateProgress(0, type);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, String message) {
            TranslucentShowDownloadProgressBar view = get();
            if (view != null) {
                // Failure resets the button only while the fragment is still added and a moment is
                // loaded; otherwise the view is left as it was.
                if (view.fragment.isAdded() && view.momComment != null) {
                    view.setViewStatus(0);
                    ToastHelper.showWarningRes(R.string.download_error);
                }
            }
        }


        @Override
        public void onLoadingComplete(String imageUri, String message) {
            TranslucentShowDownloadProgressBar view = get();
            if (null != view) {
                if (view.translucentFile.getAbsolutePath() != null) {
                    if (null != view.momComment) {
                        if (null != view.momComment.tMoment) {
                            // The PairEvent also reaches this view through onVideoDownloadSuccess.
                            // Setting status 2 directly below covers the case of a fragment that
                            // is still added.
                            EventBus.getDefault().post(new PairEvent(view.momComment.tMoment.sContent, view.translucentFile.getAbsolutePath()));
                            if (view.fragment.isAdded()) {
                                DebugLog.logObject("下载素材完成");
                                view.setViewStatus(2);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String imageUri, int progress) {
            TranslucentShowDownloadProgressBar view = get();
            if (null != view) {
                // Progress is dropped while the fragment is not added, and then the bar keeps its
                // last value.
                if (view.fragment.isAdded()) {
                    DebugLog.logObject(progress);
                    view.updateProgress(progress, type);
                }
            }
        }
    }

    /**
     * The cover result is not used here; only progress is logged, and start, failure and
     * completion are ignored.
     */
    private static class CoverDownloadListener extends WeakHolder<TranslucentShowDownloadProgressBar> implements FileLoadingListener {

        public CoverDownloadListener(TranslucentShowDownloadProgressBar view) {
            super(view);
        }

        @Override
        public void onLoadingStarted(String imageUri) {

        }

        @Override
        public void onLoadingFailed(String imageUri, String message) {

        }


        @Override
        public void onLoadingComplete(String imageUri, String message) {

        }

        @Override
        public void onLoadingProgressUpdate(String imageUri, int progress) {
            DebugLog.logObject(progress);
        }
    }

}
