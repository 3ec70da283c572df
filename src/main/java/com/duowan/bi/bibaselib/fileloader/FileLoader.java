/*
 * Singleton entry point for asynchronous file downloads and uploads. initHandler must run first:
 * it stores the callback Handler, creates the LoadingEngine and builds the shared OkHttpClient
 * from WupMaster's client with 60-second timeouts. Until then, the engine and client fields are
 * null. downloadFile and uploadFile check their arguments and report bad input through loadFailed
 * without queuing anything. Otherwise they wrap the request in a DownloadTask or FileUploadTask
 * and hand it to the engine. isLoading, getCurrentProg and cancel look tasks up by key, which is
 * the URL for downloads and the local path for uploads.
 */
package com.duowan.bi.bibaselib.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.R;
import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.util.AppContextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * <p>文件加载工具类，支持文件异步下载和上传。</p>
 */
public enum FileLoader {
    instance;

    /**
     * Log Tag，用于调试Log定位.
     */
    public static final String FILE_LOADER_TAG = "FileLoader";

    /**
     * 处理器.
     */
    private Handler mHandler;

    /**
     * Log输出.
     */
    public static void log(Object message) {
        DebugLog.logTagged(FILE_LOADER_TAG, message);
    }

    /**
     * 初始化其他线程，如加载线程. <br/>
     * 在调用加载方法前必须调用.
     *
     * @param handler 用于接收 OnLoadingComplete 等事件，不能为null
     */
    public void initHandler(Handler handler) {
        this.mHandler = handler;
        mLoadingEngine = new LoadingEngine(mHandler);
        // newBuilder shares the base client's dispatcher, so the per-host limit set below also
        // applies to WupMaster's client. OkHttp applies that limit only to enqueued calls, not to
        // the synchronous execute calls the tasks make.
        OkHttpClient.Builder builder = WupMaster.getHttpClient().newBuilder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        mHttpClient = builder.build();
        mHttpClient.dispatcher().setMaxRequestsPerHost(10);
    }

    /**
     * 该任务是否正在加载.
     */
    public boolean isLoading(String key) {
        // The tasks map is filled on the engine's submit thread, so isLoading can still return
        // false right after downloadFile or uploadFile returns.
        return mLoadingEngine.isLoading(key);
    }

    /**
     * 当前加载任务进度，如不存在该任务，返回为-1.
     */
    public int getCurrentProg(String key) {
        // Returns 0 for a known task that has not reported progress yet. Upload tasks never update
        // the progress field, so uploads stay at 0.
        return mLoadingEngine.getProgress(key);
    }

    /**
     * 取消正在进行的任务.
     */
    public void cancel(String key) {
        // The engine clears the task's listener, so the caller gets no further callbacks,
        // including ones already posted.
        mLoadingEngine.cancel(key);
    }

    /**
     * 下载文件/图片.
     *
     * @param localPath 本地路径
     * @param url       mResUrl服务器地址
     * @param listener  回调
     */
    public void downloadFile(String localPath, String url,
                             FileLoadingListener listener) {
        // Defaults to fetching from the network and delivering callbacks through the Handler.
        downloadFile(localPath, url, false, true, listener);
    }

    /**
     * 下载文件/图片.
     *
     * @param localPath 本地路径
     * @param url       mResUrl服务器地址
     * @param fromCache true 从本地缓存中读取, false 直接到网络读取'
     * @param postToHandler true post到Handler中运行, false 直接在当前线程运行
     * @param listener  回调
     */
    public void downloadFile(final String localPath, final String url,
                             boolean fromCache, boolean postToHandler,
                             final FileLoadingListener listener) {
        // Any URL starting with "http" passes, which includes https. The failure is keyed by the
        // URL.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            loadFailed(url, AppContextUtils.getAppContext().getString(R.string.file_loader_path_erro), postToHandler, listener);
            return;
        }
        // A cached file counts as complete just by existing. Its content is not checked, no start
        // or progress event is sent, and the engine is not involved.
        if (fromCache) {
            File file = new File(localPath);
            if (file.exists()) {
                if (listener != null) {
                    if (postToHandler && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadingComplete(url, localPath);
                            }
                        });
                    } else {
                        listener.onLoadingComplete(url, localPath);
                    }
                }
                return;
            }
        }
        mLoadingEngine.submit(new DownloadTask(mHttpClient, mLoadingEngine, mHandler, localPath, url, postToHandler, listener));
    }

    /**
     * 上传文件.
     *
     * @param localPath 本地路径
     * @param url       服务器地址
     * @param postToHandler    true 加入到Handler中执行，false 在当前线程中执行
     * @param listener  回调
     */
    public void uploadFile(String localPath, String url, boolean postToHandler, FileLoadingListener listener) {
        uploadFile(localPath, url, null, postToHandler, listener);
    }

    /**
     * 上传文件.
     *
     * @param localPath 本地路径
     * @param url       服务器地址
     * @param headers   头信息,自定义传一些参数给服务器
     * @param postToHandler    是否在Handler中回调
     * @param listener  回调
     */
    public void uploadFile(String localPath, String url, HashMap<String, String> headers, boolean postToHandler, FileLoadingListener listener) {
        // Upload failures are keyed by the local path, which matches the key FileUploadTask uses.
        if (TextUtils.isEmpty(url) || localPath.trim().equals("") || !url.startsWith("http")) {
            loadFailed(localPath, AppContextUtils.getAppContext().getString(R.string.file_loader_path_erro), postToHandler, listener);
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            loadFailed(localPath, AppContextUtils.getAppContext().getString(R.string.file_loader_file_not_exit), postToHandler, listener);
            return;
        }
        mLoadingEngine.submit(new FileUploadTask(mHttpClient, mLoadingEngine, mHandler, localPath, url, headers, postToHandler, listener));
    }

    /**
     * 加载失败事件.
     *
     * @param path    加载路径
     * @param msg     错误信息
     */
    private void loadFailed(final String path, final String msg, boolean postToHandler, final FileLoadingListener listener) {
        // Nothing was queued here, so unlike BaseLoadTask.notifyFailed, this touches no engine
        // state.
        if (postToHandler && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingFailed(path, msg);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingFailed(path, msg);
            }
        }
    }


    /**
     * 错误Log输出.
     */
    public static void error(Object message) {
        DebugLog.logTagged(FILE_LOADER_TAG, message);
    }

    /**
     * 文件加载后台线程引擎.
     */
    private LoadingEngine mLoadingEngine;

    /**
     * 上传，下载公用的http client.
     */
    private OkHttpClient mHttpClient;
}
