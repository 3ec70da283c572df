/*
 * Uploads a set of local images to one chosen server, then reports either a path-to-URL map or the
 * first failure. setPathList queues an uploader for each new path and trims the URL cache to the
 * requested paths. start then runs one background task per queued file, plus a polling loop on
 * another thread. Each task records a URL in urlCache or an error in errorResult and then leaves
 * the queue; the loop watches both, posts one callback to the main thread, and that post ends with
 * reset. Queue and cache changes share the object's lock.
 */
package com.yy.bivideowallpaper.util.uploader;

import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.ImageUploadResult;
import com.yy.bivideowallpaper.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上传多张图片任务
 */
public class MultiPicUploadTask {
    /**
     * 是否已经完成
     */
    private boolean finished = false;
    /**
     * 缓存了所有地址，不需要重新上传，可以直接返回
     */
    private boolean allCached = false;
    private MultiUICallBack<ImageUploadResult> callback;
    private ImageUploadResult errorResult;//保存一次错误,后续的文件都取消上传,同时对外只返回第一次的上传失败的结果.

    private CopyOnWriteArrayList<FileUtils.Uploader2> pendingFiles = new CopyOnWriteArrayList<>();//待上传的文件
    /**
     * Files that uploaded successfully. setPathList skips any file found here by Uploader2's
     * equals, so this task does not send a path again.
     */
    private List<FileUtils.Uploader2> uploadedFiles = new ArrayList<>();
    /**
     * Maps a file path to its URL with the size query appended. setPathList swaps in a map holding
     * only the requested paths, upload tasks add to it, and notifySuccess hands a copy to the
     * callback.
     */
    private ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<>();


    private PicServer picServer;

    public MultiPicUploadTask(PicServer pServer) {
        this.picServer = pServer;
    }

    /**
     * 轮询等待上传结束或失败
     */
    private void startUploadLoop() {
        // Cleared before the thread starts so the loop can run. An outcome or a reset sets it
        // again, and that also makes upload tasks that have not started yet return early.
        finished = false;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!finished) {

                    if (errorResult != null) {
                        notifyError(errorResult);
                        finished = true;
                        break;
                    }

                    // errorResult is read again once the queue is seen empty: the last file may
                    // have failed after the check above.
                    if (isQueueEmpty() && errorResult == null) {
                        notifySuccess();
                        finished = true;
                        break;
                    }
                }
            }
        });
    }

    private synchronized boolean isQueueEmpty() {
        return pendingFiles.size() == 0;
    }

    /**
     * check picServer,must not be null
     */
    private void checkPicServer() {
        if (picServer == null) {
            throw new RuntimeException("PicServer is NULL, method setPicServer should be called !");
        }

    }

    /**
     * 需要上传的图片列表
     *
     * @param pathList 图片路径列表
     */
    public void setPathList(List<String> pathList) {
        // Throws when the task was built with a null PicServer, since its url is read below for
        // each uploader.
        checkPicServer();
        if (pathList == null || pathList.size() == 0) {
            throw new RuntimeException("pathList is null or empty !");
        }
        Set<String> cachedKeys = urlCache.keySet();
        ConcurrentHashMap<String, String> nNewCache = new ConcurrentHashMap<>();
        int size = pathList.size();
        // Counts paths that already have a cached URL; allCached needs this to equal the whole
        // list size. Example: three paths with two cached give 2 of 3, so allCached is false. A
        // blank entry counts in size but never here, so it rules out allCached.
        int cacheNum = 0;
        for (String path : pathList) {

            if (!TextUtils.isEmpty(path)) {
                // A cached path keeps its URL in the new map, but it is still queued unless it is
                // already uploaded or pending.
                if (cachedKeys.contains(path)) {
                    nNewCache.put(path, urlCache.get(path));
                    ++cacheNum;
                }
                FileUtils.Uploader2 f = FileUtils.newUploader(null, new File(path), picServer.url);
                if (uploadedFiles.contains(f) || isPending(f)) {
                    continue;
                }
                addPending(f);
            }

        }
        //是不是全部存在缓存里了？如果全部存在了，就不需要上传
        allCached = (size == cacheNum && cacheNum > 0);
        urlCache = nNewCache;
    }


    private synchronized boolean isPending(FileUtils.Uploader2 u) {
        return pendingFiles.contains(u);
    }

    private synchronized boolean finishFile(FileUtils.Uploader2 u, boolean success) {
        if (success && !uploadedFiles.contains(u)) {
            uploadedFiles.add(u);
        }
        return pendingFiles.remove(u);
    }

    private synchronized void addPending(FileUtils.Uploader2 u) {
        pendingFiles.add(u);
    }

    /**
     * reset runs first, so an earlier run's callback is dropped and its loop stopped. If every URL
     * is cached, the callback gets the cache at once and allCached is cleared, so the next start
     * uploads unless setPathList sets the flag again.
     */
    public void start(final MultiUICallBack<ImageUploadResult> callback) {
        reset();
        if (allCached) {//已经缓存了所有地址
            this.callback = callback;
            notifySuccess();
            allCached = false;
            return;
        }
        // With nothing queued, this returns without ever calling the callback.
        if (pendingFiles.size() == 0) {
            return;
        }
        startUploadLoop();
        this.callback = callback;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so tasks that remove finished files
        // don't disturb this loop.
        for (final FileUtils.Uploader2 uploader : pendingFiles) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Tasks that start after an outcome or a reset stop here; isPending then skips
                    // a file that has already finished.
                    if (finished) return;
                    if (isPending(uploader)) {
                        ImageUploadResult result = uploader.execute();
                        // Success means res: the server's answer named the picture's URL. A
                        // failed upload or a null result fails. A null result becomes an empty
                        // ImageUploadResult, so errorResult is non-null and the loop reports
                        // failure.
                        if (result != null && result.res) {
                            String url = result.getOriginalUrl();
                            if (!TextUtils.isEmpty(url)) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(url);
                                // Example: width 720 and height 1280 turn URL u into
                                // u?w=720&h=1280, stored under the uploader's file path.
                                sb.append("?w=").append(result.width).append("&h=").append(result.height);
                                url = sb.toString();
                                String fwPath = uploader.getFilePath();
                                if (!TextUtils.isEmpty(fwPath)) {
                                    synchronized (MultiPicUploadTask.this) {
                                        urlCache.put(fwPath, url);
                                    }
                                }
                            }

                            finishFile(uploader, true);
                        } else {
                            // The error is recorded before the file leaves the queue, so the loop
                            // never sees an empty queue without it.
                            errorResult = result == null ? new ImageUploadResult() : result;
                            finishFile(uploader, false);
                        }

                    }
                }
            });
        }


    }

    /**
     * 通知失败，这里需要传递的是第一次上传失败的结果,后续的将被忽略。
     */
    private void notifyError(final ImageUploadResult error) {
        TaskExecutor.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {

                    // With no network, the server's message is replaced by the no-network string
                    // before the callback sees it.
                    if (NetUtils.NetType.NULL == NetUtils.getNetType()) {
                        error.msg = ResourceUtil.getString2(R.string.net_null);
                    }
                    callback.onError(error);
                }
                reset();
            }
        });
    }

    private void notifySuccess() {
        TaskExecutor.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    synchronized (MultiPicUploadTask.this) {
                        // The copy is made under the lock so upload tasks can't change the map
                        // mid-copy, and the caller gets a map separate from urlCache.
                        HashMap<String, String> map = new HashMap<>(urlCache);
                        callback.onSuccess(map);
                    }
                }
                reset();
            }
        });
    }


    /**
     * 重置状态
     */
    public void reset() {
        // Dropping the callback silences notify posts that have not run yet. finished=true stops
        // the loop and makes unstarted tasks return, and every uploader still queued gets cancel()
        // under the lock.
        callback = null;
        finished = true;
        errorResult = null;
        synchronized (this) {
            if (pendingFiles != null && pendingFiles.size() > 0) {
                for (FileUtils.Uploader2 o : pendingFiles
                        ) {
                    o.cancel();
                }
            }
        }

    }


    public enum PicServer {
        NORMAL("http://upload.example/uploader_bi.php"),
        CDN("http://res.cdn.example/upload"),
        CDN_TEST("http://upload.test.cdn.example/upload");

        private String url;

        PicServer(String url) {
            this.url = url;
        }
    }

    public interface MultiUICallBack<T> {
        /**
         * Receives the first failed result, or an empty ImageUploadResult when the upload returned
         * null; both methods run on the main thread.
         */
        void onError(T error);

        /**
         * 所有图片上传完毕,返回urls that maps pathList
         */
        void onSuccess(HashMap<String, String> urls);
    }
}
