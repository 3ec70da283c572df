/*
 * Carries what a file download needs (an OkHttpClient, a DownloadEngine and a target path) and
 * routes listener callbacks for start, progress, failure and completion. Every notify method
 * follows one rule. When postToHandler is true and a Handler is set, the callback is posted to
 * that Handler's thread. Otherwise it runs on the calling thread. The cancelled flag is volatile,
 * so a cancel made on one thread is seen by whichever thread checks it.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

public class FileLoadTask extends Thread implements Runnable {

    public DownloadEngine request;
    public Handler handler;
    public FileLoadingListener listener;
    public int loadCount = 0;
    public String path;
    public volatile boolean cancelled = false;
    protected OkHttpClient client;

    /**
     * Defaults to true, but the constructor always overwrites it with its argument.
     */
    public boolean postToHandler = true;


    public FileLoadTask(OkHttpClient client, DownloadEngine request, Handler handler, String fileName, boolean postToHandler, FileLoadingListener listener) {
        super();
        this.client = client;
        this.request = request;
        this.handler = handler;
        this.listener = listener;
        this.path = fileName;
        this.postToHandler = postToHandler;
    }

    /**
     * In the posted path the listener is checked for null inside the Runnable. A listener cleared
     * after posting but before the Runnable runs is therefore skipped rather than called.
     */
    protected void notifyLoadingStarted(final String uri) {
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingStarted(uri);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingStarted(uri);
            }
        }
    }

    protected void notifyLoadingFailed(final String uri, final String failReason) {
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingFailed(uri, failReason);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingFailed(uri, failReason);
            }
        }
    }

    protected void notifyProgressUpdate(final String uri, final int progress) {
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingProgressUpdate(uri, progress);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingProgressUpdate(uri, progress);
            }
        }
    }

    protected void notifyLoadingComplete(final String uri, final String filePath) {
        if (postToHandler && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadingComplete(uri, filePath);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadingComplete(uri, filePath);
            }
        }
    }

    /**
     * Only raises the flag; this method neither interrupts the thread nor stops work already under
     * way.
     */
    public void cancel() {
        this.cancelled = true;
    }

}
