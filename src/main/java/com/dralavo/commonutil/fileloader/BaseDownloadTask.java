/*
 * Holds the shared state of one download (client, owning manager, listener, handler and key) and
 * routes the started, progress, complete and failed callbacks to the listener. Subclasses run the
 * transfer and call the notify methods. Each notify method either posts the callback to the
 * handler's thread or runs it inline on the thread that called it. DownloadManager and the
 * download loop read and write the cancel flag and the progress field across threads.
 */
package com.dralavo.commonutil.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

public class BaseDownloadTask extends Thread implements Runnable {
    protected OkHttpClient client;
    public DownloadManager manager;
    public IDownloadListener listener;
    public Handler handler;
    /**
     * DownloadManager uses this key to spot duplicate tasks and to drop this task from its maps
     * when the download ends.
     */
    public String key;

    /**
     * When true and a handler is set, listener callbacks are posted to the handler's thread;
     * otherwise they run inline on the thread that calls notify.
     */
    public boolean postToHandler = true;
    public int progress = 0;
    /**
     * Volatile so that a flag set by cancel on another thread is seen by the download loop, which
     * checks it after each buffer.
     */
    public volatile boolean cancelled = false;

    public BaseDownloadTask(OkHttpClient client, DownloadManager manager, Handler handler, String key, boolean postToHandler,IDownloadListener listener){
        this.client = client;
        this.manager = manager;
        this.handler = handler;
        this.key = key;
        this.postToHandler = postToHandler;
        this.listener = listener;
    }

    protected void notifyStarted(String url) {
        if(postToHandler && handler!=null){
            handler.post(()->{
                // The listener is read when the posted message runs, not when it is posted, so a
                // listener cleared by cancelTask in between gets no callback; the local copy keeps
                // the null check and the call on the same object.
                IDownloadListener l = listener;
                if(l != null){
                    l.onLoadingStarted(url);
                }
            });
        }else{
            IDownloadListener l = listener;
            if(l != null){
                l.onLoadingStarted(url);
            }
        }
    }

    /**
     * 下载完成成功
     */
    protected void notifyComplete(String url,String path) {
        if(postToHandler && handler!=null){
            handler.post(()->{
                IDownloadListener l = listener;
                if(l != null){
                    l.onLoadingComplete(url,path);
                }
            });
        }else{
            IDownloadListener l = listener;
            if(l != null){
                l.onLoadingComplete(url,path);
            }
        }
    }

    protected void notifyFailed(String url,String msg) {
        if(postToHandler && handler!=null){
            handler.post(()->{
                IDownloadListener l = listener;
                if(l != null){
                    l.onLoadingFailed(url,msg);
                }
            });
        }else{
            IDownloadListener l = listener;
            if(l != null){
                l.onLoadingFailed(url,msg);
            }
        }
    }

    /**
     * 下载进度更新
     */
    protected void notifyProgress(String url, int progress) {
        if(postToHandler && handler!=null){
            handler.post(()->{
                IDownloadListener l = listener;
                if(l != null){
                    l.onLoadingProgressUpdate(url,progress);
                }
            });
        }else{
            IDownloadListener l = listener;
            if(l != null){
                l.onLoadingProgressUpdate(url,progress);
            }
        }
    }

    public void cancel(){
        cancelled = true;
    }
}
