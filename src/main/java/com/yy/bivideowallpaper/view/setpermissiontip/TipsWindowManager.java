/*
 * Process-wide singleton that shows one tip view at a time as a floating window placed with
 * bottom-bar layout params. The first getInstance call fixes the Context, window service and
 * params. showPowerProtectTip and showAutoStartTip build a new tip view each call and pass it to
 * show, which ignores it while another tip is attached. hide removes the current tip immediately
 * and forgets it, after which the next show can attach a new one.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.view.WindowManager;

import com.yy.bivideowallpaper.util.FloatWindowManager;

public class TipsWindowManager {
    private static volatile TipsWindowManager instance = null;
    private TipsView tipsView;
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    private boolean attached = false;

    /**
     * Double-checked locking on the class with a volatile field creates one instance; the context
     * passed on later calls is ignored.
     */
    public static TipsWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TipsWindowManager.class) {
                if (instance == null) {
                    instance = new TipsWindowManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * With a null context nothing is initialized, and every show call returns without effect.
     */
    private TipsWindowManager(Context context) {
        if (null != context) {
            init(context);
        }
    }


    private void init(Context context) {
        attached = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        layoutParams = FloatWindowManager.createBottomBarParams(context);
    }


    public void showPowerProtectTip() {
        Context context = this.context;
        if (context != null) {
            // A new layout is constructed on every call, even when show will discard it because a
            // tip is already attached.
            show(new PowerProtectLayout(context));
        }
    }

    public void showAutoStartTip() {
        Context context = this.context;
        if (context != null) {
            show(new AutoStartLayout(context));
        }
    }

    public void show(TipsView tipsView) {
        if (null != this.context && null != tipsView) {
            // Only one tip may be attached; a second request is dropped instead of replacing the
            // current tip.
            if (attached) {
                return;
            }
            this.tipsView = tipsView;
            // The manager is handed over before addView, so a tip can call back into it once
            // visible.
            this.tipsView.setTipsManager(this);
            try {
                // A view that already has a parent or a window token is not added, and attached
                // stays false.
                if (null == this.tipsView.getParent() && null == this.tipsView.getWindowToken()) {
                    windowManager.addView(this.tipsView, layoutParams);
                    attached = true;
                }
            } catch (Exception e) {
                attached = false;
            }
        }
    }

    public void hide() {
        try {
            if (null != windowManager && null != tipsView && attached) {
                if (null != tipsView.getParent()) {
                    // removeViewImmediate detaches synchronously; a tip without a parent is just
                    // forgotten.
                    windowManager.removeViewImmediate(tipsView);
                }
                tipsView = null;
                attached = false;
            }
        } catch (Exception e) {
            // A failed removal leaves the tip referenced and attached, so a later hide retries and
            // show keeps refusing new tips.
            attached = true;
        }

    }

}
