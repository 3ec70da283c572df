/*
 * Presents share options for a moment's video, plus saving that video to the gallery. onCreate
 * reads the MomComment extra and builds the base class's share entities with whatever cached video
 * exists. A click that needs the file when none is cached downloads it into the temp cache and
 * remembers the clicked view in pendingShareView. When the download completes, the entities are
 * rebuilt and that view is clicked again. downloadState tells the shared FileLoader callbacks and
 * the dialog's cancel button whether a download is for sharing or for DCIM. Share results from the
 * base class are routed to handlers that show a toast and post a ShareRspEvent on EventBus.
 */
package com.yy.bivideowallpaper.share;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.sydero.share.ui.view.BaseShareView;
import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.duowan.openshare.AbsShareActivity;
import com.duowan.openshare.kuaishou.OpenShareHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.PairTextEvent;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.ShareUtils;
import com.yy.bivideowallpaper.view.BiProgressDialog;
import com.yy.bivideowallpaper.view.ToastHelper;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: activity for share video
 */

public class VideoShareActivity extends AbsShareActivity implements FileLoadingListener {
    /**
     * Comes from the "ext_share" extra in onCreate. Every URL, cache file name and jump link in
     * this class is derived from it.
     */
    private MomComment shareComment;
    /**
     * facebook sdk callback manager.
     */
    private CallbackManager callbackManager;
    /**
     * kuaishou share-button on ui.
     */
    private View ksShareView;
    /**
     * One dialog serves both download kinds. downloadVideoForShare checks isShowing so a second
     * share download is not started while one is displayed.
     */
    private BiProgressDialog progressDialog;
    /**
     * video save to dcim.
     */
    private View saveDcimView;
    /**
     * shared video cache file.
     */
    private File cachedVideoFile;
    /**
     * used to flag download state, on download video only for share or for save dcim.
     * error value is -1.
     */
    private final int DOWNLOAD_STATE_ERROR = -1;
    private final int DOWNLOAD_STATE_SAVE_DCIM = 1;
    private final int DOWNLOAD_STATE_SHARE = 2;
    /**
     * Starts as DOWNLOAD_STATE_SHARE and is set to DOWNLOAD_STATE_ERROR after every completion,
     * failure or cancel. A completion arriving in that state only dismisses the dialog and neither
     * shares nor saves.
     */
    private int downloadState = DOWNLOAD_STATE_SHARE;
    /**
     * view for share, if has cached file, use it; if not, need to download video to cache.
     */
    private View pendingShareView;

    @Override
    public int getLayoutId() {
        return R.layout.video_share_activity;
    }

    /**
     * Wires this activity's own buttons and installs interceptors on the base class's share views.
     * Returning true is used where this code handles the click itself, by sharing directly or
     * starting a download; false is used where the base class's prepared entity should be shared.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ksShareView = findViewById(R.id.share_ks);
        ksShareView.setOnClickListener(this);
        // The ks button is hidden when OpenShareHelper reports no support.
        ksShareView.setVisibility(OpenShareHelper.isSupported()?View.VISIBLE:View.GONE);
        saveDcimView = findViewById(R.id.save_to_dcim);
        saveDcimView.setOnClickListener(this);
        progressDialog = new BiProgressDialog(this);
        progressDialog.setMessage(R.string.str_downloading_video_with_dot);
        progressDialog.setTips("");
        progressDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels by the URL each path downloaded. Share downloads use getVideoUrl, which
                // prefers the watermarked URL; DCIM downloads use the first item's original
                // sVideoUrl.
                if (downloadState == DOWNLOAD_STATE_SHARE) {
                    final String filePath = getVideoUrl(shareComment);
                    FileLoader.instance.cancel(filePath);
                } else if (downloadState == DOWNLOAD_STATE_SAVE_DCIM){
                    Moment moment = shareComment != null ? shareComment.tMoment : null;
                    if (moment != null && moment.vItem != null) {
                        FileLoader.instance.cancel(shareComment.tMoment.vItem.get(0).tVideo.sVideoUrl);
                    }
                }
                // Resetting the state makes any callback that still arrives for the cancelled
                // download ignore its purpose.
                downloadState = DOWNLOAD_STATE_ERROR;
                progressDialog.dismiss();
            }
        });

        wxShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
            @Override
            public boolean shareClickIntercept() {
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "微信好友");
                // With a cached file the video goes straight to the target package through
                // ShareUtils, bypassing the prepared entity. True then keeps the base class from
                // sharing as well.
                File cachedFile = getCachedVideoFile();
                if (null != cachedFile) {
                    ShareUtils.shareVideoToApp(VideoShareActivity.this,cachedFile, "com.tencent.mm");
                    return true;
                } else { //download then share
                    // The icon view is kept so onLoadingComplete can click it again once the file
                    // is cached. That click re-enters this interceptor and takes the cached
                    // branch.
                    pendingShareView = wxShareView.getShareIconView();
                    downloadVideoForShare();
                }
                return true;
            }
        });

        qqShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
            @Override
            public boolean shareClickIntercept() {
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "QQ好友");
                File cachedFile = getCachedVideoFile();
                if (null != cachedFile) {
                    // False lets the base class share the entity from buildQqFriendEntity, which
                    // shareToAllPlatforms built with the cached file.
                    return false;
                } else { //download then share
                    pendingShareView = qqShareView.getShareIconView();
                    downloadVideoForShare();
                }
                return true;
            }
        });

        qzoneShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
            @Override
            public boolean shareClickIntercept() {
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "QQ空间");
                // Only logs the click and never triggers a download. The zone entity is used as
                // last built, even if no cached file existed at that time.
                return false;
            }
        });

        momentShareView.setShareIconClickInterceptor(new BaseShareView.IShareIconClickInterceptor() {
            @Override
            public boolean shareClickIntercept() {
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "朋友圈");
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be read before getCachedVideoFile, which names the cache file from
        // shareComment. The entities are built at once, with a null file if nothing is cached yet.
        shareComment = (MomComment) getIntent().getSerializableExtra("ext_share");
        File cachedFile = getCachedVideoFile();
        shareToAllPlatforms(cachedFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is set only after shareToFacebook runs. Forwarding the result to it is
        // what delivers the Facebook dialog's outcome to its callback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * start video share.
     */
    public static void launch(Context context, MomComment shareComment) {
        // A null comment starts nothing, so the activity can rely on the extra being present.
        if (null != shareComment) {
            Intent intent = new Intent(context, VideoShareActivity.class);
            intent.putExtra("ext_share", shareComment);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_ks:
                // Both the cache check and cachedVideoFile must be non-null to share directly, and
                // only onLoadingComplete sets cachedVideoFile. Otherwise the click downloads
                // through downloadVideoForShare and is replayed when the download completes.
                if (null != getCachedVideoFile() && null != cachedVideoFile) {
                    OpenShareHelper.shareVideo(this, cachedVideoFile, "com.yy.bivideowallpaper.TTFileProvider");
                } else { //download then share
                    pendingShareView = ksShareView;
                    downloadVideoForShare();
                }
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "快手");
                break;
            case R.id.share_facebook:
                // A NULL net type is treated as no connection, so a warning is shown instead of
                // opening the dialog. The click is logged either way.
                boolean networkError =
                        NetUtils.getNetType().equals(NetUtils.NetType.NULL);
                if (networkError) {
                    ToastHelper.showWarningRes(R.string.net_null);
                } else {
                    shareToFacebook();
                }
                StatisticsManager.logEventWithContent("VideoShareButtonClickEvent", "Facebook");
                break;
            case R.id.save_to_dcim:
                if (null != shareComment && shareComment.tMoment != null) {
                    saveToDcim();
                }
                StatisticsManager.logEventWithContent("SaveDcimClick", "预览");
                break;
            default:
                break;
        }
    }

    /**
     * Reads only the first item's video and prefers the watermarked URL, falling back to the
     * original URL when the watermarked one is empty. Returns null when the comment, moment, item
     * list, first item's video or both URLs are missing.
     */
    private String getVideoUrl(MomComment momComment) {
        String videoUrl = null;
        if (null == momComment) {
            return null;
        }
        Moment moment = momComment.tMoment;
        if (moment != null && moment.vItem != null && moment.vItem.size() > 0
                && moment.vItem.get(0).tVideo != null) {
            String watermarkVideoUrl = moment.vItem.get(0).tVideo.sWatermarkUrl;
            String originVideoUrl = moment.vItem.get(0).tVideo.sVideoUrl;
            if (TextUtils.isEmpty(watermarkVideoUrl)) {
                videoUrl = originVideoUrl;
            } else {
                videoUrl = watermarkVideoUrl;
            }
        }
        return videoUrl;
    }

    /**
     * If the moment's local video file exists, copies it asynchronously into a subfolder of the
     * public DCIM directory and finishes the activity with a toast. If the file does not exist,
     * downloads the original URL to that path. onLoadingComplete then calls this method again, and
     * the second pass takes the copy branch.
     */
    private void saveToDcim() {
        if (null != shareComment && null != shareComment.tMoment) {
            // The local path is derived from the moment's old id, moment id and content, so both
            // passes resolve the same file.
            File videoFile = DesktopDownloadProgressBar.getVideoFile(shareComment.tMoment.sOldId,
                    shareComment.tMoment.lMomId + "", shareComment.tMoment.sContent);
            if (null != videoFile) {
                if (videoFile.exists()) {
                    try {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        if (null != dir && dir.exists() && dir.isDirectory()) {
                            final File dest = new File(dir, "Biu视频桌面");
                            if (!dest.exists()) {
                                dest.mkdir();
                            }
                            // The copy keeps the source file's name inside the fixed subfolder.
                            final File newFile = new File(dest, videoFile.getName());
                            FileUtils.copyFileAsync(videoFile, newFile, new TaskExecutor.Callback<Boolean>() {
                                @Override
                                public void onCallback(Boolean result) {
                                    // On success the media scanner is told about the copied file
                                    // so galleries list it. API 19 and above also scan the folder
                                    // through MediaScannerConnection; older versions get a
                                    // media-mounted broadcast for it.
                                    if (result) {
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(newFile)));
                                        if (Build.VERSION.SDK_INT >= 19) {
                                            MediaScannerConnection.scanFile(AppContextUtils.getAppContext(),
                                                    new String[]{dest.getAbsolutePath()}, null, null);
                                        } else {
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                    Uri.fromFile(dest)));
                                        }
                                        ToastHelper.showResourceText(R.string.has_save_dcim);
                                    } else {
                                        ToastHelper.showWarningRes(R.string.str_save_fail);
                                    }
                                    // The activity finishes whether or not the copy succeeded.
                                    finish();
                                }
                            });
                        } else {
                            // A missing or non-directory DCIM location fails the same way as a
                            // failed copy.
                            ToastHelper.showWarningRes(R.string.str_save_fail);
                            finish();
                        }
                    } catch (Throwable t) {
                        // Any Throwable thrown while locating the directory or starting the copy
                        // ends in the same failure toast and finish.
                        t.printStackTrace();
                        ToastHelper.showWarningRes(R.string.str_save_fail);
                        finish();
                    }
                } else {
                    //下载视频
                    downloadState = DOWNLOAD_STATE_SAVE_DCIM;
                    // The state is set before the dialog and download start, so onLoadingComplete
                    // routes back to saveToDcim. The download writes to videoFile's own path,
                    // which makes the file exist on the second pass.
                    progressDialog.setProgress(0);
                    progressDialog.show();
                    FileLoader.instance.downloadFile(videoFile.getAbsolutePath(),
                            shareComment.tMoment.vItem.get(0).tVideo.sVideoUrl, this);
                }
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri) {
    }

    @Override
    public void onLoadingProgressUpdate(String imageUri, int totalProgress) {
        // Loader callbacks can arrive after the activity is destroyed. Each callback checks
        // isDestroyed before touching the dialog.
        if (!isDestroyed()) {
            progressDialog.setProgress(totalProgress);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, String loadedFilePath) {
        if (!isDestroyed()) {
            progressDialog.dismiss();
            // Share branch: rebuilds all entities with the now-cached file before clicking
            // pendingShareView, so the replayed click finds the cache in place.
            if (downloadState == DOWNLOAD_STATE_SHARE) {
                cachedVideoFile = getCachedVideoFile();
                if (null != cachedVideoFile) {
                    shareToAllPlatforms(cachedVideoFile);
                    pendingShareView.performClick();
                }
            } else if (downloadState == DOWNLOAD_STATE_SAVE_DCIM) {
                // DCIM branch: the file now exists, so saveToDcim copies it. A PairTextEvent is
                // posted after the copy has been started.
                saveToDcim();
                EventBus.getDefault().post(new PairTextEvent());
            }
            downloadState = DOWNLOAD_STATE_ERROR;
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, String loadedFilePath) {
        if (!isDestroyed()) {
            downloadState = DOWNLOAD_STATE_ERROR;
            progressDialog.dismiss();
            // A failed download only shows a toast; the activity stays open for another try.
            ToastHelper.showWarning(getString(R.string.str_video_download_fail_please_retry));
        }
    }

    /**
     * Routes by the numeric target codes that the build*Entity methods set. App 2 with wx 0 or 1
     * goes to the friend or moment handler. App 1 with qq 2 or 1 goes to the friend or zone
     * handler. App 3 goes to handleWeiboResult. A null entity or any other combination is handled
     * only by the base class.
     */
    @Override
    public void onShareResult(ShareEntity entity, ShareResult result) {
        super.onShareResult(entity, result);
        if (entity!= null){
            if(entity.getAppTarget() == 2){
                if(entity.getWxTarget() == 0){
                    handleWeChatFriendResult(result);
                }else if(entity.getWxTarget() == 1){
                    handleWeChatMomentResult(result);
                }
            }else if(entity.getAppTarget() == 1){
                if(entity.getQqTarget() == 2){
                    handleQqFriendResult(result);
                }else if(entity.getQqTarget() == 1){
                    handleQzoneResult(result);
                }
            }else if(entity.getAppTarget() == 3){
                handleWeiboResult(result);
            }
        }
    }

    /**
     * Builds the friend entity with share type 5 and setShareFileDirectly. The video file goes to
     * the target package through the app's file provider authority. The moment builder below uses
     * type 2 and leaves out those direct-file settings.
     */
    private ShareEntity buildWeChatFriendEntity(String title, String summary,
                                                String thumbnailUrl, String jumpUrl, File videoFile) {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(2).setWxTarget(0).setShareType(5);
        builder.setJumpUrl(jumpUrl).setTitle(title).setSummary(summary).setThumbnailUrl(thumbnailUrl).setShareFileDirectly(true)
                .setTargetPackage("com.tencent.mm").setFileProviderAuthority("com.yy.bivideowallpaper.TTFileProvider").setFile(videoFile);
        return builder.build();
    }

    private ShareEntity buildWeChatMomentEntity(String title, String summary,
                                                String thumbnailUrl, String jumpUrl, File videoFile) {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(2).setWxTarget(1).setShareType(2);
        builder.setJumpUrl(jumpUrl).setTitle(title).setSummary(summary).setThumbnailUrl(thumbnailUrl).setFile(videoFile);
        return builder.build();
    }

    /**
     * Builds entities for all four share views from the same title, default text, cover URL and a
     * jump link ending in the moment id. Requires shareComment and its tMoment to be non-null.
     * Called from onCreate and again after a share download, so videoFile may be null on the first
     * call.
     */
    private void shareToAllPlatforms(File videoFile) {
        String shareTitle = getString(R.string.app_name);
        String shareContent = getString(R.string.str_video_share_default_content);
        String shareThumbUrl = MomentVideoUtils.getVideoFromComment(shareComment).sCoverUrl;
        String shareJumpUrl = "http://share.example/app/index.php?r=desktop/DesktopInfo&id="+shareComment.tMoment.lMomId;
        setWxShareEntity(buildWeChatFriendEntity(shareTitle, shareContent, shareThumbUrl, shareJumpUrl,videoFile));
        setMomentShareEntity(buildWeChatMomentEntity(shareTitle, shareContent, shareThumbUrl, shareJumpUrl,videoFile));
        setQqShareEntity(buildQqFriendEntity(shareTitle, shareContent, shareThumbUrl , shareJumpUrl,videoFile));
        setQzoneShareEntity(buildQqZoneEntity(shareTitle, shareContent, shareThumbUrl, shareJumpUrl,videoFile));
    }

    /**
     * Each handle*Result method shows a toast for the outcome and posts a ShareRspEvent tagged
     * with its ShareSource and carrying result.getShareEntity().
     */
    private void handleQqFriendResult(ShareResult result){
        // A null result does nothing: no toast and no event.
        if (result != null) {
            ShareRspEvent event = null;
            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                ToastHelper.showSuccessRes(R.string.share_success);
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.SUCCESS,
                        result.getShareEntity());

            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_q_friend);
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.CANCEL,
                        result.getShareEntity());
            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                // The failure toast appends the SDK's error message to the localized prefix.
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_q_friend)+result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.QQ_FRIEND, ShareRspEvent.ResultCode.FAIL,
                        result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    private void handleQzoneResult(ShareResult result){
        if (result != null) {
            ShareRspEvent event = null;
            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.SUCCESS,
                        result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);

            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_q_zone);
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.CANCEL,
                        result.getShareEntity());
            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_q_zone)+result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.QQ_ZONE, ShareRspEvent.ResultCode.FAIL,
                        result.getShareEntity());
            }
            EventBus.getDefault().post(event);
        }
    }

    private void handleWeiboResult(ShareResult result){
        if (result != null) {
            ShareRspEvent event = null;
            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.SUCCESS,
                        result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.CANCEL,
                        result.getShareEntity());
                ToastHelper.showResourceText(R.string.str_cancel_share_to_wb);
            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                event = new ShareRspEvent(ShareSource.WEIBO, ShareRspEvent.ResultCode.FAIL, result.getShareEntity());
                ToastHelper.showWarning(getString(R.string.str_share_to_wb_fail_with_reason)+result.getErrorMessage());
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Mirrors buildWeChatFriendEntity with app target 1 and qq target 2, so onShareResult routes
     * its result to handleQqFriendResult.
     */
    private ShareEntity buildQqFriendEntity(String title, String summary,
                                String thumbnailUrl, String jumpUrl, File videoFile) {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(1).setQqTarget(2).setShareType(5);
        builder.setJumpUrl(jumpUrl).setTitle(title).setSummary(summary).setThumbnailUrl(thumbnailUrl).setShareFileDirectly(true)
                .setTargetPackage("com.tencent.mobileqq").setFileProviderAuthority("com.yy.bivideowallpaper.TTFileProvider").setFile(videoFile);
        return builder.build();
    }

    /**
     * Like the moment builder, this uses type 2 without direct file sharing. qq target 1 routes
     * its result to handleQzoneResult.
     */
    private ShareEntity buildQqZoneEntity(String title, String summary,
                                                String thumbnailUrl, String jumpUrl, File videoFile) {
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setAppTarget(1).setQqTarget(1).setShareType(2);
        builder.setJumpUrl(jumpUrl).setTitle(title).setSummary(summary).setThumbnailUrl(thumbnailUrl).setFile(videoFile);
        return builder.build();
    }

    private void handleWeChatFriendResult(ShareResult result){
        if (result != null) {
            ShareRspEvent event = null;
            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.SUCCESS,
                        result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);

            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_wx_friend);
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.CANCEL,
                        result.getShareEntity());

            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_wx_friend)+result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.WEIXIN_FRIEND, ShareRspEvent.ResultCode.FAIL,
                        result.getShareEntity());
            }
             EventBus.getDefault().post(event);
        }
    }

    private void handleWeChatMomentResult(ShareResult result){
        if (result != null) {
            ShareRspEvent event = null;
            if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.SUCCESS,
                        result.getShareEntity());
                ToastHelper.showSuccessRes(R.string.share_success);
            } else if (result.getResultCode() == ShareResult.ResultCode.CANCEL) {
                ToastHelper.showResourceText(R.string.cancel_share_wx_moment);
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.CANCEL,
                        result.getShareEntity());

            } else if (result.getResultCode() == ShareResult.ResultCode.FAIL) {
                ToastHelper.showWarning(ResourceUtil.getString2(R.string.error_share_wx_moment)+result.getErrorMessage());
                event = new ShareRspEvent(ShareSource.WEIXIN_MOMENT, ShareRspEvent.ResultCode.FAIL,
                        result.getShareEntity());
            }
            EventBus.getDefault().post(event);

        }
    }

    /**
     * The cache name is the md5 of getVideoUrl plus ".mp4", the same name downloadVideoForShare
     * writes to, so a finished download is found here. Returns null if there is no cache
     * directory, no URL, or the file is missing or zero-length.
     */
    private File getCachedVideoFile() {
        File videoDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
        if (null != videoDir) {
            String videoUrl = getVideoUrl(shareComment);
            if (!TextUtils.isEmpty(videoUrl)) {
                String fileName = Md5Util.md5(videoUrl) + ".mp4";
                File videoFile = new File(videoDir, fileName);
                if (videoFile.exists() && videoFile.length() > 0) {
                    return videoFile;
                }
            }
        }
        return null;
    }

    private void downloadVideoForShare() {
        // A showing dialog means a download is already running, so repeat clicks start nothing.
        if (!progressDialog.isShowing()) {
            String videoUrl = getVideoUrl(shareComment);
            if (!TextUtils.isEmpty(videoUrl)) {
                File videoDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
                final String videoDownloadPath;
                if (null != videoDir) {
                    String fileName = Md5Util.md5(videoUrl) + ".mp4";
                    videoDownloadPath = new File(videoDir, fileName).getAbsolutePath();
                } else {
                    videoDownloadPath = null;
                }
                // Without a cache directory the path stays null and no download, dialog or state
                // change happens.
                if (!TextUtils.isEmpty(videoDownloadPath)) {
                    downloadState = DOWNLOAD_STATE_SHARE;
                    progressDialog.setProgress(0);
                    progressDialog.show();
                    // Downloads the same URL that getCachedVideoFile hashes, so the result lands
                    // where the cache check looks.
                    FileLoader.instance.downloadFile(videoDownloadPath, videoUrl, true, true, this);
                }
            }
        }
    }

    /**
     * Creates a new callback manager on each call and keeps it in the field for onActivityResult
     * to forward to. Success and cancel show a toast and finish on the UI thread; an error only
     * shows a toast and leaves the activity open.
     */
    public void shareToFacebook() {
        callbackManager = CallbackManager.Factory.create();
        new FacebookShareHelper(this, callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object result) {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showSuccessRes(R.string.share_success);
                        finish();
                    }
                });
            }

            @Override
            public void onCancel() {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showResourceText(R.string.cancel_share_facebook);
                        finish();
                    }
                });
            }

            @Override
            public void onError(FacebookException error) {
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showResourceText(R.string.error_share_facebook);
                    }
                });
            }
        }).shareLink();
    }
}
