/*
 * Keeps one process-wide controller for the floating show view. It holds the window manager and
 * layout parameters made at first creation, at most one IShowView and an attached flag. attachView
 * adds the held view to the window and starts page statistics. release stops, destroys and removes
 * the view, pauses statistics, and clears both fields so a later attach can take a new view.
 * showWithPath sets a path on a view and attaches it only when that file exists, while pause and
 * resume forward to the held view.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.Context;
import android.view.WindowManager;

import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FloatWindowManager;

import java.io.File;

public class TranslucentShowManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TranslucentShowManager instance;

    Context context;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    IShowView showView;
    private boolean attached = false;

    private TranslucentShowManager(Context context) {
        if (context != null) {
            initWindow(context);
        }
    }

    public void pause() {
        if (showView != null) {
            showView.onStop();
        }
    }

    public void resume() {
        if (showView != null) {
            showView.onResume();
        }
    }

    public synchronized void release() {
        if (windowManager == null || showView == null || !attached) {
            return;
        }
        showView.onStop();
        showView.onDestroy();
        if (showView.getParent() != null) {
            windowManager.removeViewImmediate(showView);
        }
        showView = null;
        attached = false;

        StatisticsManager.onPause(context);
        StatisticsManager.onPagePause("trans_service");
    }
    /**
     * Only the context from the first call is used and later contexts are ignored; a null first
     * context leaves the window fields and context unset.
     */
    public static TranslucentShowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TranslucentShowManager.class) {
                if (instance == null) {
                    instance = new TranslucentShowManager(context);
                }
            }
        }
        return instance;
    }


    private void initWindow(Context context) {
        attached = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;

        layoutParams = FloatWindowManager.createNavBarAwareAltParams(context);
    }

    public boolean isAttached() {
        return attached;
    }

    public synchronized void attachView(IShowView showView) {
        if (attached) {
            return;
        }

        if (this.showView == null) {
            this.showView = showView;
            this.showView.setTranslucentShowManager(this);
        }

        // Stops here if the view already belongs to a window, so it is never added twice.
        if (this.showView.getParent() != null || this.showView.getWindowToken() != null) {
            return;
        }

        try {
            windowManager.addView(this.showView, layoutParams);
            attached = true;
            StatisticsManager.onResume(context);
            StatisticsManager.onPageResume(0, "trans_service");
        } catch (Exception e) {
            // On any add failure the held view is dropped so a later attach can take a fresh one.
            attached = false;
            this.showView = null;
        }
    }

    public void showWithPath(String path, IShowView showView) {
        if(context==null){
            return;
        }

        File video = new File(path);
        if (!video.exists()) {
            return;
        }

        showView.setPath(path);
        getInstance(context).attachView(showView);
        StatisticsManager.onEvent("TranslucentShowDisplay");
    }


    public void releaseCurrent() {
        if(context!=null) {

            getInstance(context).release();
        }
    }

}
