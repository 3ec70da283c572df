/*
 * Base for upload and download tasks. It holds the HTTP client, the owning engine, the callback
 * Handler, the task key, the progress and a cancel flag, and turns each stage of a load into a
 * FileLoadingListener call. Each notify method either posts the call to the Handler or calls the
 * listener directly on the running thread. The listener field is read when a call is delivered,
 * not when it is queued, so clearing or replacing it, as LoadingEngine.cancel and submit do, also
 * affects callbacks already posted. Completion and failure first drop the key from the engine's
 * maps.
 */
package com.duowan.bi.bibaselib.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

/**
 * <p>上传或下载基类，封装了一些共同的属性和操作</p>
 */
public class BaseLoadTask extends Thread implements Runnable {
    protected OkHttpClient client;
    /**
     * 清理使用.
     */
    public LoadingEngine engine;
    /**
     * 回调使用的Handler.
     */
    public Handler handler;
    /**
     * HTTP请求的监听器.
     */
    public FileLoadingListener listener;
    /**
     * HTTP请求KEY.
     */
    public String key;
    /**
     * 进度.
     */
    public int progress = 0;
    /**
     * 是否取消.
     */
    public volatile boolean cancelled = false;
    /**
     * 是否在主线程中回调.
     */
    public boolean postToHandler = true;

    /**
     * The key is what LoadingEngine files the task under: DownloadTask passes its URL and
     * FileUploadTask its local path.
     */
    public BaseLoadTask(OkHttpClient client, LoadingEngine engine, Handler handler, String key, boolean postToHandler,
                        FileLoadingListener listener) {
        this.client = client;
        this.engine = engine;
        this.handler = handler;
        this.listener = listener;
        this.key = key;
        this.postToHandler = postToHandler;
    }

    /**
     * 开始上传或下载事件.
     */
    protected void notifyStarted(final String key) {
        // Every notify method makes the same choice. It posts to the Handler when asked to and one
        // exists. Otherwise it calls the listener on the current thread, which for a running task
        // is a worker thread.
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingStarted(key);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingStarted(key);
            }
        }
    }

    /**
     * 错误.
     */
    protected void notifyFailed(final String key, final String msg) {
        // Removed before the end is reported, so a later submit of this key starts a new task
        // instead of taking over one whose end its listener would never hear.
        engine.remove(key);
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingFailed(key, msg);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingFailed(key, msg);
            }
        }
    }

    /**
     * 更新进度事件.
     */
    protected void notifyProgress(final String key, final int progress) {
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingProgressUpdate(key, progress);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingProgressUpdate(key, progress);
            }
        }
    }

    /**
     * 完成事件.
     *
     * @param localPath 返回内容
     */
    protected void notifyComplete(final String key, final String localPath) {
        // As in notifyFailed, the key is dropped first, so a posted onLoadingComplete already sees
        // isLoading return false for it, unless the key was submitted again in the meantime.
        engine.remove(key);
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingComplete(key, localPath);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingComplete(key, localPath);
            }
        }
    }

    /**
     * 取消任务.
     */
    public void cancel() {
        // This only sets the flag. DownloadTask checks it after each chunk, while FileUploadTask
        // overrides this method and never sets it.
        cancelled = true;
    }
}
