/*
 * Holds one process-wide skin overlay view and attaches it through the window manager. getInstance
 * creates the singleton with double-checked locking, and init captures the window manager, the
 * context and layout params from the first context given. showFromPath picks image paths from an
 * unzipped directory and calls show, which adds the held view. hideView stops, destroys and
 * removes that view, then clears it so a later show can adopt a new one. Attach and detach are
 * synchronized and paired with statistics resume and pause calls for the "skin_service" page.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.content.Context;
import android.view.WindowManager;

import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.FloatWindowManager;

import java.io.File;

/**
 * <p>SkinShowManager负责显示皮肤效果</p>
 *
 */
public class SkinShowManager {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    volatile private static SkinShowManager instance;
    Context context;
    ISkinShowView view;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached = false;

    /**
     * With a null context init is skipped, so windowManager and context stay null; hideView and
     * showFromPath then return early, and getInstance keeps this instance.
     */
    private SkinShowManager(Context context) {
        if (context != null)
            init(context);
    }

    public void stop() {
        if (view != null) {
            view.onStop();
        }
    }

    public void resume() {
        if (view != null) {
            view.onResume();
        }
    }

    public synchronized void hideView() {
        if (windowManager == null) {
            return;
        }
        // Copied into a local so the checks and calls below act on one reference.
        ISkinShowView view = this.view;
        if (view != null && attached) {
            view.onStop();
            view.onDestroy();
            // removeViewImmediate is only called for a view that is still in a window.
            if (view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
            this.view = null;
            attached = false;
            StatisticsManager.onPause(context);
            StatisticsManager.onPagePause("skin_service");
        }

    }

    public static SkinShowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinShowManager.class) {
                if (instance == null) {
                    instance = new SkinShowManager(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        attached = false;
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        this.context = context;
        layoutParams = FloatWindowManager.createFullScreenDefaultParams(context);
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * A view already held is kept and the argument is ignored. The view is added only when it has
     * neither a parent nor a window token, and a failed addView leaves attached false.
     */
    public synchronized void show(ISkinShowView skinShowView) {
        if (!attached) {
            if (view == null) {
                view = skinShowView;
                view.setSkinShowManager(this);
            }
            if (view.getParent() == null && view.getWindowToken() == null) {
                try {
                    windowManager.addView(view, layoutParams);
                    attached = true;
                    StatisticsManager.onResume(context);
                    StatisticsManager.onPageResume(0, "skin_service");
                } catch (Exception e) {
                    attached = false;
                }
            }
        }
    }

    public void showFromPath(String path, ISkinShowView skinShowView) {
        if (context == null) {
            return;
        }
        File fp = new File(path);
        if (!fp.exists()) {
            return;
        }
        // Example: two or more unzipped files give files[0] and files[1]; exactly one file gives
        // files[0] for both paths; none falls back to the directory path itself.
        File[] files = SkinShowResourceCache.listUnzippedFiles(path);
        if (!FP.isEmptyArray(files) && files.length >= 2) {
            skinShowView.setPaths(files[0].getAbsolutePath(), files[1].getAbsolutePath());
        } else if (!FP.isEmptyArray(files) && files.length >= 1) {
            skinShowView.setPaths(files[0].getAbsolutePath(), files[0].getAbsolutePath());
        } else {
            skinShowView.setPath(path);
        }

        //显示大图
        SkinShowManager.getInstance(context).show(skinShowView);
        StatisticsManager.onEvent("SkinShowDisplay");
    }

    public void hide() {
        if (context != null) {
            SkinShowManager.getInstance(context).hideView();
        }
    }
}
