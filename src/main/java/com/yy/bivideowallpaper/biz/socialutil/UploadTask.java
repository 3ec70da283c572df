/*
 * Uploads a list of selected pictures and videos and turns each upload result into a ContentItem.
 * run starts one upload per item, compressing local pictures first. FileLoader then calls back
 * through the FileLoadingListener methods, which match the file to its item and send a message to
 * handler. handler files each item into contentMap or failedItems and, on the message that first
 * accounts for every item, calls onUploadComplete, which subclasses override together with
 * onUploadProgress. cancel stops further callbacks and in-flight uploads, and restart clears both
 * maps and runs the task again.
 */
package com.yy.bivideowallpaper.biz.socialutil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yy.bivideowallpaper.util.AppContextUtils;
import com.duowan.bi.bibaselib.fileloader.FileLoader;
import com.duowan.bi.bibaselib.fileloader.FileLoadingListener;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.utils.VideoCoverUploader;
import com.duowan.compresser.luban.ImageCompressor;
import com.duowan.compresser.luban.OnCompressListener;
import com.ixtebex.lang.utils.TaskExecutor;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.bean.SelectedResource;
import com.yy.bivideowallpaper.biz.socialutil.bean.VideoUploadResultBean;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.UploadResourceUtil;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class UploadTask extends Thread implements FileLoadingListener {
    /**
     * Content built for each uploaded item, keyed by the item's original path. Only handler writes
     * to it.
     */
    private Hashtable<String, ContentItem> contentMap;
    /**
     * Items whose upload or result check failed, keyed by path. Together with contentMap it
     * decides when the batch is finished.
     */
    private Hashtable<String, SelectedResource> failedItems;
    protected ArrayList<SelectedResource> items;
    protected String postText;
    protected boolean cancelled = false;
    /**
     * Creation time in milliseconds. Subclasses use it as the task id in callbacks and for
     * equality.
     */
    protected long startTime;
    protected Handler callbackHandler;
    protected Gson gson;
    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * the task, which must have a Looper. All map updates and the completion call therefore run
     * there, one at a time.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reading the finished state before and after this message makes onUploadComplete fire
            // only on the message that completes the batch; later messages cannot fire it again.
            boolean finishedBefore = isFinished();
            switch (msg.what) {
                case 0: {
                    SelectedResource item = (SelectedResource)msg.obj;
                    if(item != null) {
                        failedItems.put(item.path, item);
                    }
                    break;
                }
                case 1: {
                    ContentItem contentItem = (ContentItem)msg.obj;
                    if(contentItem != null) {
                        Bundle bundle = msg.getData();
                        String path = bundle.getString("path");
                        contentMap.put(path, contentItem);
                    }
                    break;
                }
                default:break;
            }
            if(!finishedBefore && isFinished()) {
                DebugLog.logObject("isUploadResComplete");
                // Success means every item produced content. For example, 3 items with 2 contents
                // and 1 failure finish with success false.
                onUploadComplete(contentMap.size() == items.size(), contentMap, failedItems);
            }
        }
    };

    private boolean isFinished() {
        DebugLog.logObject("success: " + contentMap.size() + "; failed: " + failedItems.size() + "; total: " + items.size());
        // With 3 items, 2 successes plus 1 failure give 3 >= 3, so the batch is finished.
        return contentMap.size() + failedItems.size() >= items.size();
    }

    public UploadTask(Handler handler, String postText, ArrayList<SelectedResource> items) {
        this.postText = postText;
        this.items = items;
        callbackHandler = handler;
        startTime = System.currentTimeMillis();
        contentMap = new Hashtable<>();
        failedItems = new Hashtable<>();
        gson = new Gson();
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public void onLoadingStarted(String srcFilePath) {

    }

    @Override
    public void onLoadingComplete(String srcFilePath, String dstUrlStr) {
        // Results arriving after cancel are dropped. The upload's source path is matched back to
        // its item, and a path that matches no item is ignored.
        if(cancelled) {
            return;
        }
        DebugLog.logObject(dstUrlStr);
        SelectedResource item = findItem(srcFilePath);
        if (item != null) {
            onUploadProgress(item.path, 100);
            ContentItem contentItem = null;
            switch (item.type) {
                // For pictures the returned value is turned into a picture URL; an empty URL is
                // treated as a failed upload.
                case 1: {
                    String url = AppUtils.buildPicUrl(dstUrlStr);
                    if(TextUtils.isEmpty(url)) {
                        onLoadingFailed(srcFilePath, AppContextUtils.getAppContext().getResources().getString(R.string.str_error_date_tips));
                        return;
                    }
                    contentItem = new ContentItem();
                    contentItem.sPicUrl = url;
                    contentItem.iContentType = 1;
                    break;
                }
                case 2: {
                    // For videos the result is a JSON string parsed into VideoUploadResultBean,
                    // and the preview URL reuses the video URL.
                    if(TextUtils.isEmpty(dstUrlStr)) {
                        onLoadingFailed(srcFilePath, AppContextUtils.getAppContext().getResources()
                                .getString(R.string.str_error_date_tips));
                        return;
                    }
                    try {
                        VideoUploadResultBean videoUploadResultBean =  gson.fromJson(dstUrlStr, VideoUploadResultBean.class);
                        VideoBase videoBase = new VideoBase();
                        videoBase.sVideoUrl = videoUploadResultBean.video;
                        videoBase.sPreviewUrl = videoUploadResultBean.video;
                        videoBase.iDuration = videoUploadResultBean.duration;
                        videoBase.iWidth = videoUploadResultBean.width;
                        videoBase.iHeight = videoUploadResultBean.height;
                        videoBase.sMD5 = videoUploadResultBean.md5;
                        videoBase.sCoverUrl = videoUploadResultBean.custom_cover;
                        videoBase.lSize = videoUploadResultBean.size;
                        contentItem = new ContentItem();
                        contentItem.iContentType = 2;
                        contentItem.tVideo = videoBase;
                        // A non-zero ret from the server fails the item even though the response
                        // parsed.
                        if(videoUploadResultBean.ret != 0){
                            onLoadingFailed(srcFilePath, AppContextUtils.getAppContext().getResources()
                                    .getString(R.string.str_error_date_tips));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onLoadingFailed(srcFilePath, AppContextUtils.getAppContext().getResources()
                                .getString(R.string.str_error_date_tips));
                        return;
                    }
                    break;
                }
                default:break;
            }
            // The result goes through handler rather than into the map here, so map updates and
            // the completion check stay on the handler's thread.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("path", item.path);
            msg.setData(bundle);
            msg.obj = contentItem;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadingFailed(String srcFilePath, String error) {
        if(cancelled) {
            return;
        }
        // The item is null when the path matches none, and handler records nothing for a null
        // item.
        SelectedResource item = findItem(srcFilePath);
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoadingProgressUpdate(String srcFilePath, int progress) {
        // Unlike completion and failure, progress is forwarded even after cancel.
        SelectedResource item = findItem(srcFilePath);
        if(item != null) {
            onUploadProgress(item.path, progress);
        }
    }

    @Override
    public void run() {
        // With no items there is nothing to wait for, so completion is reported at once with
        // success true. That call is made on the worker thread, not through handler.
        if (items == null || items.size() <= 0) {
            onUploadComplete(true, contentMap, failedItems);
            return;
        }
        File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);

        // Compressed pictures need a cache directory; without one the whole batch fails before any
        // upload starts.
        if (cacheDir == null) {
            onUploadComplete(false, contentMap, failedItems);
            return;
        }

        final String picUploadUrl = UploadResourceUtil.getUploadUrl(LoginCache.getCurrentUid(), UploadResourceUtil.ResType.PICTURE);
        // 视频地址的结果未使用，视频同样通过 picUploadUrl 上传
        UploadResourceUtil.getUploadUrl(LoginCache.getCurrentUid(), UploadResourceUtil.ResType.VIDEO);

        for (int index = 0;  index < items.size(); index ++) {
            if(cancelled) {
                return;
            }
            final SelectedResource item = items.get(index);
            switch (item.type) {
                // For pictures, label holds the file actually uploaded and is the key findItem
                // matches callbacks against. An item that already has a label is uploaded as it
                // is.
                case 1: {
                    if (TextUtils.isEmpty(item.label)) {
                        // Network URLs are uploaded directly without compression.
                        if(UrlStringUtils.isNetUrl(item.path)) {
                            item.label = item.path;
                            FileLoader.instance.uploadFile(item.label, picUploadUrl, false, this);
                        } else {
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Compression runs asynchronously. On success the compressed file is
                            // uploaded and on error the original file, so a compression failure
                            // alone never fails the item.
                            ImageCompressor.compress(new File(item.path), cacheDir).launch(new OnCompressListener<File, File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File srcfile, File resFile) {
                                    if(cancelled) {
                                        return;
                                    }
                                    item.label = resFile.getAbsolutePath();
                                    FileLoader.instance.uploadFile(item.label, picUploadUrl, false, UploadTask.this);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(cancelled) {
                                        return;
                                    }
                                    item.label = item.path;
                                    FileLoader.instance.uploadFile(item.label, picUploadUrl, false, UploadTask.this);
                                }
                            });
                        }
                    } else {
                        FileLoader.instance.uploadFile(item.label, picUploadUrl, false, this);
                    }

                    break;
                }
                // Videos are uploaded and later matched by their original path, so label plays no
                // part for them.
                case 2: {
                    VideoCoverUploader.INSTANCE.uploadVideo(item.path, picUploadUrl, false, this);
                    break;
                }
                default:break;
            }
        }
    }

    /**
     * The flag is set first so callbacks arriving during cancellation are ignored. Pictures are
     * cancelled by label and skipped when no label has been set yet; videos are cancelled by path.
     */
    public void cancel() {
        cancelled = true;
        for (int index = 0;  index < items.size(); index ++) {
            SelectedResource item = items.get(index);
            switch (item.type) {
                case 1:
                    if(!TextUtils.isEmpty(item.label)) {
                        FileLoader.instance.cancel(item.label);
                    }
                    break;
                case 2:
                    FileLoader.instance.cancel(item.path);
                    break;
                default:break;
            }
        }
    }

    /**
     * Clears earlier results so isFinished counts from zero again. Labels are kept, so a picture
     * compressed in an earlier run is uploaded again without recompressing.
     */
    public void restart() {
        contentMap.clear();
        failedItems.clear();
        cancelled = false;
        TaskExecutor.execute(this);
    }

    public ArrayList<SelectedResource> getItems() {
        return items;
    }

    /**
     * Pictures match on label and videos on path, mirroring what run hands to the uploader for
     * each kind. Returns null when nothing matches.
     */
    private SelectedResource findItem(String s) {
        for (int index = 0; index < items.size(); index ++) {
            SelectedResource tempItem = items.get(index);
            switch (tempItem.type) {
                case 1:
                    if(s.equals(tempItem.label)) {
                        return tempItem;
                    }
                    break;
                case 2:
                    if(tempItem.path.equals(s)) {
                        return tempItem;
                    }
                    break;
                default:break;
            }
        }
        return null;
    }

    protected void onUploadProgress(String path, int progress) {

    }

    /**
     * Pictures need a URL and videos need a video with a URL; any other content type is rejected.
     */
    protected boolean isValidContent(ContentItem item) {
        switch (item.iContentType) {
            case 1:
                if(TextUtils.isEmpty(item.sPicUrl)) {
                    return false;
                }
                break;
            case 2:
                if(item.tVideo == null || TextUtils.isEmpty(item.tVideo.sVideoUrl)) {
                    return false;
                }
                break;
            default:return false;
        }
        return true;
    }

    protected void onUploadComplete(boolean success, Hashtable<String, ContentItem> contentMap, Hashtable<String, SelectedResource> failedItems) {

    }

    /**
     * Builds the list in the order of items, not in map order. Each item is looked up by its path,
     * and items whose content is not valid are skipped.
     */
    protected ArrayList<ContentItem> collectContents(Hashtable<String, ContentItem> itemHashtable) {
        ArrayList<ContentItem> list = new ArrayList<>();
        if(items != null) {
            for (int index = 0;  index < items.size(); index ++) {
                SelectedResource temp = items.get(index);
                ContentItem item = itemHashtable.get(temp.path);
                if(isValidContent(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
