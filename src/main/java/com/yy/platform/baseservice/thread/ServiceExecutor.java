/*
 * Runs SDK work on one shared HandlerThread or on new threads, and keeps a main-looper Handler for
 * delays and for callers that need the UI thread. init must run first because it creates both
 * handlers. stop tears down only the worker, after which post and executeDelayed fall back to new
 * threads.
 */
package com.yy.platform.baseservice.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ServiceExecutor {

    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    public synchronized static void stop() {
        // quitSafely lets messages that are already due finish but drops delayed ones still
        // pending, so runnables from executeDelayed may never run.
        workerThread.quitSafely();
        workerThread = null;
        workerHandler = null;
    }

    /**
     * Always starts a new thread, even when the worker is running.
     */
    public synchronized static void execute(Runnable runnable) {
        new Thread(runnable).start();
    }

    public synchronized static void executeDelayed(final Runnable runnable, long delayMillis) {
        if (workerHandler == null) {
            // No worker thread: wait on the main looper, then run on a fresh thread.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(runnable).start();
                }
            }, delayMillis);
        } else {
            workerHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public synchronized static void post(Runnable runnable) {
        if (workerHandler == null) {
            new Thread(runnable).start();
        } else {
            workerHandler.post(runnable);
        }
    }


    public synchronized static void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new HandlerThread("ServiceSDKThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

}
