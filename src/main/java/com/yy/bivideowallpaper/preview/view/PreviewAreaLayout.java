/*
 * Plays a material's preview video inside a video player with the material image as thumbnail.
 * setData builds the cached preview path and either plays that file, sets up the player with the
 * thumbnail only, or, when the preview URL is already loading, downloads through
 * downloadWithNetCheck; a path-error click from the player downloads again. Downloads on mobile
 * data ask first unless the global allowance in YVideoManager is set, and the static getter and
 * setter at the end are also used by MaterialDownloadProgressBarOld. VideoDownloadListener shows
 * progress in loadView and, once the download completes, sets up the player and starts playback if
 * the fragment is visible.
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtebex.lang.utils.NetUtils;
import com.video.yplayer.YVideoManager;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.WeakHolder;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.proto.LogUserActionRequest;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.view.BiAlertDialog;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;

public class PreviewAreaLayout extends AbsPreviewAreaLayout
{

    private MaterialItem materialItem;

    private File videoFile;

    private ExtendedVideoPlayer videoPlayer;

    private VideoLoadLayout loadView;

    /**
     * Set through setFragment; every VideoDownloadListener callback does nothing while it is null
     * or not added.
     */
    private BaseFragment fragment;

    public PreviewAreaLayout(Context context)
    {
        this(context, null);
    }

    public PreviewAreaLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.preview_area_layout, this);
        videoPlayer = (ExtendedVideoPlayer) findViewById(R.id.videoplayer);
        loadView = (VideoLoadLayout) findViewById(R.id.video_player_loadview);

        // Registering this layout makes the player call onClickVideoPathError and onClickStartIcon
        // below.
        videoPlayer.setVideoPathErrorClickListener(this);
        videoPlayer.setStandardVideoAllCallBack(this);

        videoPlayer.setFillMode(2);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects)
    {
        // Only logs the play for statistics; the player itself handles playback.
        if (materialItem != null) {
            StatisticsManager.logEventWithContent("MaterialPlayEvent", materialItem.videoName);
            LogUserActionRequest.send(materialItem.cateId, materialItem.desktopId, "desktopPlay");
        }
    }

    @Override
    public void onClickVideoPathError(View view, String url)
    {
        // Needs setData to have built videoFile; it downloads the preview again into the same
        // path.
        if (videoFile != null && materialItem != null) {
            downloadWithNetCheck(videoFile.getAbsolutePath(), materialItem.videoPreviewUrl);
        }
    }

    public void setData(MaterialItem item)
    {
        materialItem = item;
        // Reset first so that a missing cache dir leaves no file from an earlier item and
        // path-error clicks then do nothing.
        videoFile = null;
        File previewDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_PREVIEW);
        if (null == previewDir || !previewDir.exists()) {
            return;
        }

        // The preview file is named bivw_preview_<videoName>_<desktopId>.mp4.
        // VideoDownloadListener plays the file it downloaded when the download completes.
        String localPath = previewDir.getAbsolutePath() + "/bivw_preview_" + materialItem.videoName + "_" + materialItem.desktopId + ".mp4";
        videoFile = new File(localPath);
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            // An already loading URL goes through downloadWithNetCheck so a listener bound to this
            // layout gets the result; otherwise the player is set up at once.
            if(FileLoader.instance.isLoading(item.videoPreviewUrl)){
                downloadWithNetCheck(localPath, item.videoPreviewUrl);
            }else{
                if (videoFile.exists()) {
                    setupPlayer(videoPlayer, localPath, item.bi_img, "");
                } else {
                    // A null path leaves the player with only the bi_img thumbnail.
                    setupPlayer(videoPlayer, null, item.bi_img, "");
                }
            }

        } else {
            // With no network the load view shows its error state and the player is not set up.
            loadView.setVisibility(View.VISIBLE);
            loadView.showVideoError();
        }
    }

    public void setFragment(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    private void showMobileDataDialog(final String path, final String url)
    {
        final BiAlertDialog dialog = new BiAlertDialog(AppContextUtils.getActivity(this.getContext()));

        dialog.setTitle(R.string.data_network_continue_play_tip).setCancelText(R.string.cancel_play).setOkText(R.string.continue_play).setCancelTextColor(0xFF999999)
                .setOkTextColor(0xFF333333);

        dialog.setOnClickListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Choosing 1 stores the global allowance as true and downloads; any other choice
                // stores false and downloads nothing.
                if (which == 1) {
                    PreviewAreaLayout.setVideoDataNetAllowed(true);
                    downloadVideo(path, url);
                } else {
                    PreviewAreaLayout.setVideoDataNetAllowed(false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 判断网络状况后下载
     */
    private void downloadWithNetCheck(String path, String url)
    {
        if (!NetUtils.NetType.NULL.equals(NetUtils.getNetType())) {
            // Mobile data without the stored allowance asks first; any other connection downloads
            // directly.
            if (NetUtils.NetType.MOBILE.equals(NetUtils.getNetType()) && !isVideoDataNetAllowed()) {
                showMobileDataDialog(path, url);
            } else {
                downloadVideo(path, url);
            }
        } else {
            ToastHelper.showWarningRes(R.string.net_null);
        }
    }

    private void setupPlayer(ExtendedVideoPlayer videoPlayer, String path, String imgPath, String title)
    {
        // A new thumbnail view is created on every call and replaces the player's previous one.
        SimpleDraweeView imagePlayer = new SimpleDraweeView(getContext());
        FrescoImageLoader.loadImage(imagePlayer, imgPath);
        videoPlayer.setThumbImageView(imagePlayer);
        videoPlayer.setUp(path, true, null, title);
        videoPlayer.setThumbPlay(true);
    }

    private void downloadVideo(String path, String url)
    {
        FileLoader.instance.downloadFile(path, url, new VideoDownloadListener(this));
    }

    private static class VideoDownloadListener extends WeakHolder<PreviewAreaLayout> implements FileLoadingListener
    {
        public VideoDownloadListener(PreviewAreaLayout owner)
        {
            super(owner);
        }

        @Override
        public void onLoadingStarted(String url)
        {
            PreviewAreaLayout owner = get2();
            if (owner != null && owner.fragment != null && owner.fragment.isAdded()) {
                DebugLog.logObject("开始下载素材");
                // The start button stays hidden while the download runs and comes back on failure
                // or completion.
                owner.videoPlayer.getStartButton().setVisibility(GONE);
                owner.loadView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String url, String downPath)
        {
            PreviewAreaLayout owner = get2();
            if (owner != null && owner.fragment != null && owner.fragment.isAdded()) {
                owner.videoPlayer.getStartButton().setVisibility(VISIBLE);
                ToastHelper.showWarningRes(R.string.error_play);
                owner.loadView.setVisibility(GONE);
            }
        }

        @Override
        public void onLoadingComplete(String url, String savePath)
        {
            PreviewAreaLayout owner = get2();
            if (owner != null && owner.fragment != null && owner.fragment.isAdded()
                    && TextUtils.equals(url, owner.materialItem.videoPreviewUrl)) {
                DebugLog.logObject("下载素材完成");
                owner.loadView.hideLoading();
                // Plays from savePath, the file this download wrote.
                owner.setupPlayer(owner.videoPlayer, savePath, owner.materialItem.bi_img, "");
                owner.loadView.setVisibility(GONE);
                owner.videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                // Playback starts on its own only while the fragment is visible; otherwise the
                // user must tap start.
                if (owner.fragment != null && owner.fragment.isVisibleNow()) {
                    owner.videoPlayer.getStartButton().performClick();
                }
            }
        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress)
        {
            PreviewAreaLayout owner = get2();
            if (owner != null && owner.fragment != null && owner.fragment.isAdded()) {
                DebugLog.logObject("" + progress);
                owner.loadView.setProgress(progress);
            }
        }
    }

    /**
     * Reads the global mobile-data allowance from YVideoManager, so a choice made in either dialog
     * applies to both views.
     */
    public static boolean isVideoDataNetAllowed()
    {
        return YVideoManager.getInstance().isDataNetAllowed();
    }

    public static void setVideoDataNetAllowed(final boolean allowed)
    {
        YVideoManager.getInstance().setDataNetAllowed(allowed);
    }
}
