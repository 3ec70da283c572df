/*
 * Shows the edited result video and drives its download. loadMaterial builds a timestamped cache
 * path and plays that file if it already exists. Otherwise it plays the source URL with a
 * thumbnail and calls prepareVideo, which checks storage and network before FileLoader downloads
 * to the path. Download callbacks reach the layout through a weakly held listener and post
 * messages to the handler. The handler shares loading, loadingCount and progress with the
 * listeners, updates VideoLoadLayout, and switches playback to the local file once every counted
 * load has finished. setActivity must be called first, because each listener callback returns
 * early while activity is null (apart from the EventBus post on completion).
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.video.yplayer.YVideoManager;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.ebevent.PairTextEvent;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.MaterialEditResultActivity;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:结果页的视频显示区域（可独立抽取）
 */

public class ResultVideoAreaLayout extends AbsPreviewAreaLayout {

    /**
     * Message codes the download listeners post to the handler; codes 1 to 3 select the handler's
     * branches.
     */
    private static final int EVENT_LOADING_FINISHED = 1;
    private static final int EVENT_LOADING_FAILED = 2;
    private static final int EVENT_LOADING_PROGRESS = 3;
    private static final int EVENT_SCREENSHOT_PROGRESS = 4;

    private ExtendedVideoPlayer videoPlayer;
    private MaterialItem material;
    private VideoLoadLayout loadLayout;
    private SimpleDateFormat dateFormat;
    /**
     * Local target file for the download. loadMaterial sets it, and both the retry path and the
     * final playback reuse it.
     */
    private String videoPath;
    private boolean loading;
    private int progress = 0;
    /**
     * Each onLoadingStarted adds one and each handled finish message subtracts one. Playback
     * starts only when the count drops back to zero.
     */
    private int loadingCount;//加载中的个数
    private MaterialEditResultActivity activity;
    private String sourceUrl;
    private int editFrom;

    public ResultVideoAreaLayout(Context context) {
        this(context, null);
    }

    public ResultVideoAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.preview_area_layout, this);
        videoPlayer = (ExtendedVideoPlayer) findViewById(R.id.videoplayer);
        videoPlayer.setFillMode(2);
        loadLayout = (VideoLoadLayout) findViewById(R.id.video_player_loadview);
        videoPlayer.setVideoPathErrorClickListener(this);
        videoPlayer.setStandardVideoAllCallBack(this);
        // The pattern yields a 14-digit stamp down to the second, which is embedded in each result
        // file name.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // Tapping the error area retries; the null arguments are fine because
        // onClickVideoPathError reads only the fields.
        loadLayout.setLoadErrorClickListener(v -> onClickVideoPathError(null, null));
    }

    /**
     * 设置是否在非wifi环境下下载视频
     */
    public static void setVideoDataNetAllowed(boolean allowed) {
        // The flag lives in the YVideoManager singleton, so a choice made in one dialog applies to
        // every instance and to later loads.
        YVideoManager.getInstance().setDataNetAllowed(allowed);
    }

    /**
     * 非wifi环境下用户是否允许继续播放
     *
     * @return boolean
     */
    public static boolean isVideoDataNetAllowed() {
        return YVideoManager.getInstance().isDataNetAllowed();
    }

    /**
     *
     *  获取编辑生成的视频文件
     */
    public File getResultVideoFile(){
        // Returns null until loadMaterial has built a path; the file may not exist yet while a
        // download is still running.
        if (!TextUtils.isEmpty(videoPath))
            return new File(videoPath);
        else
            return null;
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        StatisticsManager.logEventWithContent("MaterialEditResultClick", "onClickResume");
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        // Play statistics are logged only once a material has been loaded.
        if (material != null) {
            StatisticsManager.logEventWithContent("MaterialPlayEvent", material.videoName);
            LogUserActionRequest.send(material.cateId, material.desktopId, "desktopPlay");
        }
    }

    @Override
    public void onClickStop(String url, int currentState, Object... objects) {
        StatisticsManager.logEventWithContent("MaterialEditResultClick", "onClickStop");
    }

    @Override
    public void onClickVideoPathError(View view, String videoPath) {
        // Both fields come from loadMaterial, so before it runs (or if it returned early) a retry
        // tap does nothing; otherwise it re-runs the full storage and network checks for the same
        // target path.
        if (!TextUtils.isEmpty(this.videoPath) && !TextUtils.isEmpty(sourceUrl)) {
            prepareVideo(this.videoPath, sourceUrl);//自动下载
        }
    }

    public void setActivity(MaterialEditResultActivity activity) {
        this.activity = activity;
    }

    public void setEditFrom(int editFrom) {
        this.editFrom = editFrom;
    }

    /**
     * The checks run in a fixed order: storage first, then whether any network is present, then
     * permission for mobile data. Only when all pass does downloadVideo start.
     */
    private void prepareVideo(String videoPath, String videoSourceUrl) {
        //空间不足
        if (AppCacheFileUtil.a() < 30) {
            if (AppCacheFileUtil.a() == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNoSpaceDialog();
            }
            return;
        }
        //在网络环境下，需要根据不同的网络状态提示用户。
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            //移动网络且未允许使用流量时先询问用户
            if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType()) && !isVideoDataNetAllowed()) {
                showMobileDataDialog(videoPath, videoSourceUrl);
            } else {
                downloadVideo(videoPath, videoSourceUrl);
            }
        } else {
            //没有网络：提示用户网络未打开
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    private void showMobileDataDialog(String videoPath, String videoSourceUrl) {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        dialog.setTitle(R.string.data_network_continue_play_tip).setCancelText(R.string.cancel_play).
                setOkText(R.string.continue_play)
                .setCancelTextColor(0xff999999).setOkTextColor(0xff333333);
        // which == 1 is treated as consent: the permission is stored and the download begins. Any
        // other button shows the tappable error area and stores false, so a retry asks again.
        dialog.setOnClickListener((di, which) -> {
            if (which == 1) {
                setVideoDataNetAllowed(true);
                downloadVideo(videoPath, videoSourceUrl);//弹窗，用户同意使用流量后才执行该逻辑
            }else{
                loadLayout.setVisibility(View.VISIBLE);
                loadLayout.showVideoError();
                setVideoDataNetAllowed(false);
            }
            di.dismiss();
        });
        dialog.show();
    }

    /**
     * 加载素材
     *
     * @param item       item
     * @param videoSourceUrl
     */
    public void loadMaterial(MaterialItem item, String videoSourceUrl) {
        // Both fields are kept for onClickVideoPathError retries.
        material = item;
        this.sourceUrl = videoSourceUrl;
        //初始化视频名称,该路径用做本地缓存区分用途
        File editFolder = AppCacheFileUtil.a(AppCacheFileUtil.CacheFileType.WALLPAPER_EDITED_VIDEO);
        AppCacheFileUtil.a(AppCacheFileUtil.CacheFileType.WALLPAPER_EDITED_VIDEO_SCREENSHOT);
        // Without a cache folder the method returns silently and videoPath keeps its previous
        // value (null on first use), so the retry tap stays inert.
        if (editFolder == null || !editFolder.exists()) {
            return;
        }
        Date date = new Date();
        // For example, videoName "rain" gives <editFolder>/bivw_rain_<14-digit stamp>.mp4.
        videoPath = editFolder.getAbsolutePath() + "/bivw_" + item.videoName + "_" + dateFormat.format(date) + ".mp4";
        File videoFile = new File(videoPath);
        // When offline, the error area is shown without any attempt; tapping it goes through
        // prepareVideo, which then shows the no-network toast.
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            //如果文件已经存在了的话，直接播放
            if (videoFile.exists()) {
                playWithThumbnail(videoPlayer, videoPath);
            } else {
                // The remote URL plays as a preview while the download writes to the local path;
                // the handler later swaps the player to the local file.
                playWithThumbnail(videoPlayer, videoSourceUrl);//更新封面图
                prepareVideo(videoPath, videoSourceUrl);//自动下载
            }
        } else {
            loadLayout.setVisibility(View.VISIBLE);
            loadLayout.showVideoError();
        }
    }

    /**
     * Drops queued progress, finish and fail messages. A dropped finish leaves loadingCount above
     * zero, so that load never triggers playback.
     */
    public void cancelPendingMessages(){
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void showNoSpaceDialog() {
        BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(getContext()));
        // The dialog cannot be dismissed by back or outside touch; its only button closes it.
        dialog.setCancelable(false).setTitle(R.string.no_enough_available_size).setCancelText(getResources().getString(R.string.str_lovely_ok)).setCancelTextColor(0xff333333)
                .setOkVisibility(View.GONE).setOnClickListener((di, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * 带封面图的视频加载
     *
     * @param resultVFPath
     */
    private void playWithThumbnail(ExtendedVideoPlayer videoPlayer, String resultVFPath) {
        // A missing player or path leaves the current player setup untouched.
        if (videoPlayer == null || resultVFPath == null) {
            return;
        }
        SimpleDraweeView thumbImageView;
        // A fresh thumbnail view is built on each call, and Fresco loads the same path or URL the
        // player is set up with.
        thumbImageView = new SimpleDraweeView(getContext());
        FrescoImageLoader.loadImage(thumbImageView, resultVFPath);
        videoPlayer.setThumbImageView(thumbImageView);
        videoPlayer.setUp(resultVFPath, true, null, "");//加载封面后
        videoPlayer.setThumbPlay(true);
    }

    /**
     * 下载视频
     *
     * @param videoPath
     * @param videoUrl
     */
    private void downloadVideo(String videoPath, String videoUrl) {
        // The listener holds the layout only weakly, so a running download does not keep the view
        // alive. Callbacks that arrive after the view is collected are dropped.
        FileLoader.instance.downloadFile(videoPath, videoUrl, new VideoDownloadListener(this));//下载
    }

    /**
     * Created without an explicit Looper, it runs on the looper of the thread that constructs the
     * view. Listener callbacks on other threads therefore touch views only through these messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress is applied whatever the count, so stray progress messages can still move
            // the ring.
            if (EVENT_LOADING_PROGRESS == msg.what) {
                progress = msg.arg1;
                loadLayout.setProgress(progress);

            } else if (EVENT_LOADING_FINISHED == msg.what && loadingCount > 0) {//所有下载结束后开始播放
                loadingCount--;
                if (loadingCount == 0) {
                    loading = false;
                    progress = 0;
                    if (handler != null) {
                        // Removes progress messages still queued, so they cannot redraw the ring
                        // after the overlay is hidden.
                        handler.removeCallbacksAndMessages(null);
                    }
                    loadLayout.hideLoading();
                    // Re-points the player from the remote URL to the finished local file before
                    // starting.
                    playWithThumbnail(videoPlayer, videoPath);//播放前，将视频全路径加载入，以便重置按钮是加载可用
                    videoPlayer.getStartButton().setVisibility(VISIBLE);
                    loadLayout.setVisibility(GONE);
                    // Starts playback automatically by clicking the start button, which also fires
                    // onClickStartIcon's play logging.
                    videoPlayer.getStartButton().performClick();
                }
            } else if (EVENT_LOADING_FAILED == msg.what && loadingCount > 0) {
                loading = false;
                loadingCount = 0;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                loadLayout.setVisibility(VISIBLE);
                loadLayout.showVideoError();
            }
        }
    };

    public boolean isLoading(){
        return loading;
    }

    private static class VideoDownloadListener extends WeakHolder<ResultVideoAreaLayout> implements FileLoadingListener {

        public VideoDownloadListener(ResultVideoAreaLayout holder) {
            super(holder);
        }

        @Override
        public void onLoadingStarted(String imageUri) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null || holder.activity == null || holder.activity.isDestroyed()){
                return;
            }
            DebugLog.logObject("开始下载视频");
            holder.loading = true;
            // With one video download, start raises the count to 1 and its finish lowers it to 0,
            // which triggers playback.
            holder.loadingCount++;
            holder.loadLayout.setVisibility(VISIBLE);
            holder.videoPlayer.getStartButton().setVisibility(GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, String errorData) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null || holder.activity == null || holder.activity.isDestroyed()){
                return;
            }
            // The listener first restores the start button and hides the overlay. The queued fail
            // message then re-shows the overlay in error mode, which is the final visible state.
            ToastHelper.showWarningRes(R.string.video_download_error);
            holder.videoPlayer.getStartButton().setVisibility(VISIBLE);
            holder.loadLayout.setVisibility(GONE);
            holder.handler.sendEmptyMessage(EVENT_LOADING_FAILED);
        }

        @Override
        public void onLoadingComplete(String imageUri, String resultFilePath) {
            // This post happens before the holder check, so it is sent even when the view or
            // activity is already gone. It carries the file name and the full path.
            if (!TextUtils.isEmpty(resultFilePath)) {
                File image = new File(resultFilePath);
                if (image.exists()) {
                    //删除之前分享的文件，避免占空间
                    EventBus.getDefault().post(new PairTextEvent(image.getName(), resultFilePath));
                }
            }

            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null ||holder.activity == null ||holder.activity.isDestroyed()) {
                return;
            }
            DebugLog.logObject("视频下载完成");
            // Playback is driven by the handler message; editFrom 1 selects the feed-template
            // success event, and any other value selects the edit-result event.
            holder.handler.sendEmptyMessage(EVENT_LOADING_FINISHED);
            if (holder.material != null) {
                if (holder.editFrom == 1) {
                    StatisticsManager.logEventWithContent("FeedTemplateMakeSuccess", holder.material.videoName);
                } else {
                    StatisticsManager.logEventWithContent("MaterialEditResultSuccess", holder.material.videoName);
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String imageUri, int progressinfo) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null ||holder.activity == null ||holder.activity.isDestroyed()) {
                return;
            }
            DebugLog.logObject("视频：" + progressinfo);
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message message = holder.handler.obtainMessage();
            message.what = EVENT_LOADING_PROGRESS;
            message.arg1 = progressinfo;
            holder.handler.sendMessage(message);
        }
    }

    /**
     * Reports screenshot downloads with the same guards as the video listener, but leaves the
     * start button alone. Any load it reports adds to loadingCount, so playback also waits for it
     * to finish.
     */
    private static class ScreenshotDownloadListener extends WeakHolder<ResultVideoAreaLayout> implements FileLoadingListener {

        protected ScreenshotDownloadListener() {
            super(null);
        }

        @Override
        public void onLoadingStarted(String imageUri) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null ||holder.activity == null ||holder.activity.isDestroyed()) {
                return;
            }
            DebugLog.logObject("开始下载截图");
            holder.loading = true;
            holder.loadingCount++;
            holder.loadLayout.setVisibility(VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, String errorData) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null ||holder.activity == null ||holder.activity.isDestroyed()) {
                return;
            }
            holder.loadLayout.setVisibility(GONE);
            // Posting the fail message zeroes loadingCount, which also cancels the pending video
            // playback start.
            holder.handler.sendEmptyMessage(EVENT_LOADING_FAILED);
        }

        @Override
        public void onLoadingComplete(String imageUri, String saveFileName) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null ||holder.activity == null ||holder.activity.isDestroyed()) {
                return;
            }
            DebugLog.logObject("截图下载完成");
            holder.handler.sendEmptyMessage(EVENT_LOADING_FINISHED);
        }

        @Override
        public void onLoadingProgressUpdate(String imageUri, int progressinfo) {
            ResultVideoAreaLayout holder = getHolder();
            if (holder ==null || holder.activity == null || holder.activity.isDestroyed()) {
                return;
            }
            DebugLog.logObject("截图：" + progressinfo);
            Message message = new Message();
            message.what = EVENT_SCREENSHOT_PROGRESS;
            message.arg1 = progressinfo;
            holder.handler.sendMessage(message);
        }
    }
}
