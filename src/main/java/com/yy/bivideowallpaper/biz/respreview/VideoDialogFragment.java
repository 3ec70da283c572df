/*
 * Plays one video, taken from an ImageBean in the fragment arguments, inside a dialog, and can
 * download that video into the public DCIM directory. onCreate reads the bean and the auto-play
 * flag, and onCreateView sets up the player with a cover image and starts playback only when
 * auto-play was requested; lifecycle callbacks pause or release the player. A download is set up
 * on a worker thread, while progress, completion, failure and user cancellation are handled on the
 * UI thread. The downloading, downloadCancelled and downloadTask fields coordinate those threads.
 * Sharing is not supported.
 */
package com.yy.bivideowallpaper.biz.respreview;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.BiProgressDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

public class VideoDialogFragment extends DialogFragment implements IResourceAction {
    private ExtendedVideoPlayer videoPlayer;
    private ImageBean imageBean;
    private boolean autoPlay = false;
    private TextView errorView;
    /**
     * True from the start of a download until it completes, fails or is cancelled; while it is
     * true, further save requests are ignored.
     */
    private boolean downloading = false;
    /**
     * Volatile because the UI thread writes it on cancel and the worker thread reads it before
     * executing the task; for downloadTask the roles are reversed.
     */
    private volatile boolean downloadCancelled = false;
    private BiProgressDialog downloadDialog;
    private volatile FileUtils.Downloader downloadTask;

    //是否开启自动播放
    private void startAutoPlay() {
        if (autoPlay) {
            videoPlayer.startPlay();
        }

    }

    //准备缩略图，视频资源
    private boolean prepareVideo() {
        // Without a video, or with an empty video path, nothing is set up and the false result
        // makes onCreateView show the error view.
        if (imageBean.getVideo() == null || TextUtils.isEmpty(imageBean.getVideo().getVideoPath()))
            return false;
        // 增加封面
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        FrescoImageLoader.loadImage(imageView, imageBean.getVideo().getThumbImagePath());
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setThumbPlay(true);
        videoPlayer.setUp(imageBean.getVideo().getVideoPath(), false);
        videoPlayer.setLockLand(true);
        videoPlayer.setLooping(false);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        return true;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            //获取视频对象
            this.imageBean = (ImageBean) args.getSerializable("ext_video_bean");
            //是否自动播放
            this.autoPlay = args.getBoolean("video_auto_play", false);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.videoviewer_fragment_layout, container, false);
        this.videoPlayer = (ExtendedVideoPlayer) view.findViewById(R.id.video_player);
        this.errorView = (TextView) view.findViewById(R.id.error_tv);
        if (prepareVideo()) {
            errorView.setVisibility(View.GONE);
            startAutoPlay();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Playback is released only when the fragment itself is destroyed; pausing happens
        // earlier, in onPause and when the fragment becomes hidden.
        YVideoPlayer.releaseAll();
    }

    public void onPause() {
        super.onPause();
        if (this.videoPlayer != null) {
            this.videoPlayer.onVideoPause();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming hidden pauses playback; becoming visible again does not resume it.
        if (this.videoPlayer != null && !isVisibleToUser) {
            this.videoPlayer.onVideoPause();
        }
    }

    public void shouldSaveResource() {
        // 下载视频
        downloadVideo(imageBean.getVideo().getVideoPath());
    }

    public void shouldShareResource() {
        // 不支持分享
    }

    private void downloadVideo(final String videoUrl) {
        // A request made while a download is running, or while the fragment is detached, is
        // ignored.
        if (!this.downloading && getActivity() != null && isAdded()) {
            // 此处使用 手机内部存储/DCIM 目录存储视频
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // A null or missing DCIM directory aborts the save before any network check.
            if (dir == null || !dir.exists()) {
                ToastHelper.showWarningRes(R.string.str_save_fail_please_check_sd);
                return;
            }
            // For example, with DCIM at /storage/emulated/0/DCIM and clip.mp4 as the name from the
            // URL helper, the target is /storage/emulated/0/DCIM/clip.mp4.
            final String destPath = dir.getAbsolutePath() + File.separator + UrlStringUtils.getFileName(videoUrl);

            NetUtils.NetType netType = NetUtils.getNetType();
            // With no network only a tip is shown and the downloading flag stays false, so the
            // user can try again.
            if (NetUtils.NetType.NULL == netType) {
                ToastHelper.showTipsRes(R.string.str_no_network_tips);
            } else {
                // The dialog is reused across downloads, so its message, progress and cancel
                // handler are reset each time.
                if (this.downloadDialog == null) {
                    this.downloadDialog = new BiProgressDialog(getActivity());
                }
                this.downloadDialog.setTipsVisibility(View.GONE);
                this.downloadDialog.setMessage("卖命下载中……");
                this.downloadDialog.setProgress(0);
                this.downloadDialog.setOnCancelClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downloading = false;
                        downloadDialog.dismiss();
                        // Set on the UI thread before the task is looked up, so a task not yet
                        // assigned by the worker is never executed, and loadFailed reads it on the
                        // UI thread, so a failure reported by the cancelled task produces no warning.
                        downloadCancelled = true;
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                        ToastHelper.showResourceText(R.string.cancel_download);
                    }
                });

                // These resets happen on the UI thread before the worker starts. A cancel from an
                // earlier download therefore cannot carry into this one, and no earlier task can
                // be cancelled in its place.
                this.downloading = true;
                this.downloadCancelled = false;
                this.downloadTask = null;
                this.downloadDialog.show();
                TaskExecutor.executeTask(new Runnable() {

                    @Override
                    public void run() {
                        // The downloader is created off the UI thread, and its listener methods
                        // post back to the UI thread before touching the dialog or the fields.
                        final FileUtils.Downloader task = FileUtils.newDownloader(null, videoUrl, destPath, new FileUtils.FileLoadListener() {
                            public void loadStart(String url) {
                            }

                            public void loadProgress(int progress) {
                                TaskExecutor.runTaskOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        downloadDialog.setProgress(progress);
                                    }

                                });
                            }

                            public void loadComplete(String targetPath) {
                                // The downloader reports its own target path, which is renamed to
                                // destPath on the UI thread before the success toast and the media
                                // scan.
                                final String tempDestPath = targetPath;
                                // 下载完成
                                TaskExecutor.runTaskOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        //修改媒体文件地址，刷新媒体库
                                        new File(tempDestPath).renameTo(new File(destPath));
                                        ToastHelper.showSuccessRes(R.string.str_download_success_check_in_gallery);
                                        downloadDialog.dismiss();
                                        downloading = false;
                                        //刷新视频库
                                        if (getContext() != null)
                                            FileUtils.scanMediaFile(getContext(), new File(destPath));
                                    }
                                });
                            }

                            public void loadFailed(final String errorMsg) {
                                //下载失败
                                TaskExecutor.runTaskOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // A failure after a user cancel shows no warning, because
                                        // the cancel handler already showed its own message; the
                                        // dialog is dismissed and the flag reset either way.
                                        if (!downloadCancelled) {
                                            ToastHelper.showWarning("下载失败:" + errorMsg);
                                        }
                                        downloadDialog.dismiss();
                                        downloading = false;
                                    }

                                });
                            }
                        });
                        // Publishing the task before checking the flag, with both fields volatile,
                        // means either the cancel handler sees this task and cancels it or this
                        // check sees the cancel and skips execution.
                        downloadTask = task;
                        if (!downloadCancelled) {
                            task.execute();
                        }
                    }

                });
            }
        }
    }

    /**
     * The argument keys match those read in onCreate, so a fragment made here restores its bean
     * and auto-play flag.
     */
    public static VideoDialogFragment newInstance(ImageBean video, boolean autoPlay) {
        VideoDialogFragment f = new VideoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("video_auto_play", autoPlay);
        args.putSerializable("ext_video_bean", video);
        f.setArguments(args);
        return f;
    }
}
