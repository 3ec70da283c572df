/*
 * Entry point for music file downloads: it checks the request, answers from an existing file when
 * caching is allowed, and otherwise queues a DownloadTask on one shared DownloadEngine. Callbacks
 * go through a main-looper Handler when mainProcess is true, and run on the calling thread
 * otherwise. initClient must run before the first download, since error messages and the HTTP
 * client come from what it stores.
 */
package com.yy.bimodule.music.fileloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.bimodule.music.R;

import java.io.File;

import okhttp3.OkHttpClient;

public enum  MusicFileLoader {

    INSTANCE;

    private Context mContext;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadEngine mLoadingEngine = new DownloadEngine(mHandler);

    private OkHttpClient mHttpClient;

    private void loadFailed(final String url, final String errorReason, boolean mainProcess, final FileLoadingListener listener){
        if(mainProcess && mHandler != null){
             mHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     if (listener != null) {
                         listener.onLoadingFailed(url, errorReason);
                     }
                 }
             });
        }else {
            if (listener != null) {
                listener.onLoadingFailed(url, errorReason);
            }

        }
    }

    /**
     * 取消某个任务的下载
     * @param url
     */
    public void cancel(String url){
        mLoadingEngine.cancelTask(url);
    }

    /**
     * 下载音乐资源的接口
     * 在子线程下载，在handler中回调
     * @param filePath  -- 下载后的文件路径
     * @param url  -- 下载的url地址
     * @param listener  -- 下载回调
     */
    public void downloadFile(final String filePath, final String url, FileLoadingListener listener) {
        // This short form never uses an existing file and always delivers callbacks on the main
        // thread.
        downloadFile(filePath,url,false,true,listener);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取当前下载进度
     * @param url
     * @return
     */
    public int getCurrentProg(String url){
        return mLoadingEngine.getProgress(url);
    }

    public void initClient(Context context, OkHttpClient httpClient){
        // Only the application context is kept, so the enum singleton does not hold an activity.
        this.mContext = context.getApplicationContext();
        this.mHttpClient = httpClient;
    }

    /**
     * 是否在下载中
     * @param url
     * @return
     */
    public boolean isLoading(String url){
        return mLoadingEngine.isLoading(url);
    }

    /**
     * 最底层下载接口
     * @param filePath  -- 下载后的文件路径
     * @param url  -- 下载的url地址
     * @param useCache  -- 是否用缓存
     * @param mainProcess  -- 是否在 handler 进行回调
     * @param listener  -- 下载回调
     */
    public void downloadFile(final String filePath, final String url, boolean useCache,
            boolean mainProcess, final FileLoadingListener listener) {

        // A null or empty url, one not starting with http, or an empty filePath fails at once
        // through loadFailed without reaching the engine.
        if (TextUtils.isEmpty(url) || (!url.startsWith("http")) || TextUtils.isEmpty(filePath)) {
            loadFailed(url, mContext.getString(R.string.ms_str_error_for_file_path),mainProcess, listener);
        } else {
            // With useCache, any file already at filePath counts as finished and is reported
            // complete without a request.
            if (useCache && (new File(filePath)).exists()) {
                if(listener != null){

                    if(mainProcess && mHandler != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadingComplete(url, filePath);
                            }
                        });
                    }else {
                        listener.onLoadingComplete(url, filePath);
                    }

                }
                return;
            }
            mLoadingEngine.addTask(new DownloadTask(mHttpClient, mLoadingEngine,mHandler,
                    filePath, url, mainProcess, listener));
        }

        return;
    }


}
