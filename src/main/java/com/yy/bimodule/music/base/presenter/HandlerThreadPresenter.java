/*
 * Presenter base that keeps one process-wide HandlerThread running: the first instance constructed
 * starts it, later ones reuse it, and quitHandlerThread stops it so the next construction starts a
 * fresh one. The field is static, so the thread outlives any single presenter.
 */
package com.yy.bimodule.music.base.presenter;

import android.os.HandlerThread;

public abstract class HandlerThreadPresenter<V> extends BasePresenter<V> {
    private static HandlerThread handlerThread;

    public HandlerThreadPresenter(V view) {
        super(view);
        startHandlerThread();
    }

    public static void quitHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public static HandlerThread getHandlerThread() {
        return handlerThread;
    }

    private void startHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("music-handler-thread");
            handlerThread.start();
        }
    }
}
