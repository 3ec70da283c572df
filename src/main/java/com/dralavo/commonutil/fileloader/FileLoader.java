/*
 * A single-instance enum that checks arguments and queues download and upload tasks on one shared
 * engine. Listener callbacks run either directly on the calling thread or, when the dispatch flag
 * is set, through a main-looper Handler. Set the OkHttp client before queuing work, because each
 * task is built with whatever client is set at that moment. cancel, isLoading and getCurrentProg
 * all look tasks up by key in the engine.
 */
package com.dralavo.commonutil.fileloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * 一个轻量级 的文件下载器
 */
public enum FileLoader {

    INSTANCE;

    private OkHttpClient mHttpClient;

    private DownloadManager mLoadingEngine;

    /**
     * Bound to the main looper, so posted callbacks run on the Android main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    FileLoader(){
        mLoadingEngine = new DownloadManager(mHandler);
    }

    public void setHttpClient(OkHttpClient mHttpClient) {
        this.mHttpClient = mHttpClient;
    }

    /**
     * Shorthand with checkExist false and callbacks posted to the main thread.
     */
    public void downloadFile(String local, String url,IDownloadListener listener){
        downloadFile(local, url, false, true,listener);
    }

    public void downloadFile(String local, String url, boolean checkExist, boolean dispatchToHander, IDownloadListener listener){
        // URLs that URLUtil does not treat as network URLs, or an empty local path, fail at once
        // and report the url as the key.
        if(!URLUtil.isNetworkUrl(url) || TextUtils.isEmpty(local)){
            loadFailed(url, "参数有误", dispatchToHander, listener);
            return;
        }

        // With checkExist set, an existing local file counts as done: completion reports the local
        // path and no task is queued.
        if(checkExist){
            File file = new File(local);
            if(file.exists()){
                if(listener !=null){
                    if(dispatchToHander){
                        mHandler.post(()-> listener.onLoadingComplete(url,local));
                    }else {
                        listener.onLoadingComplete(url,local);
                    }
                }
                return;
            }
        }

        mLoadingEngine.addTask(new FileDownloadTask(mHttpClient, mLoadingEngine, mHandler, local, url,dispatchToHander,listener));
    }

    public void uploadFile(String local, String url, boolean postToHandler, IDownloadListener listener){
        uploadFile(local, url,null,postToHandler, listener);
    }

    public void uploadFile(String local, String url, HashMap<String,String> headers, boolean postToHandler, IDownloadListener listener){
        if(!URLUtil.isNetworkUrl(url) || TextUtils.isEmpty(local)){
            // Upload argument failures report the local path as the key, where download argument
            // failures report the url.
            loadFailed(local, "路径有误！", postToHandler, listener);
            return;
        }
        File file = new File(local);
        if(!file.exists()){
            loadFailed(local, "文件不存在", postToHandler, listener);
            return;
        }

        mLoadingEngine.addTask(new FileUploadTask(mHttpClient, mLoadingEngine, mHandler, local, url, headers, postToHandler, listener));

    }

    /**
     * 取消当前正在传输或者 队列中的任务
     */
    public void cancel(String key){
        mLoadingEngine.cancelTask(key);
    }

    /**
     * 任务是否正在加载
     */
    public boolean isLoading(String key){
        return mLoadingEngine.isTaskQueued(key);
    }

    public int getCurrentProg(String key){
        return mLoadingEngine.getProgress(key);
    }

    private void loadFailed(String key , String msg, boolean dispatchToHandler, IDownloadListener listener){
        if(dispatchToHandler){
            mHandler.post(()->{
                if(listener!=null){
                    listener.onLoadingFailed(key,msg);
                }
            });
        }else {
            if(listener!=null){
                listener.onLoadingFailed(key,msg);
            }
        }
    }
}
