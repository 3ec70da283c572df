/*
 * Process-wide singleton that adds the shake guide view to the window manager as a floating window
 * and removes it again. The first getInstance call fixes the Context, window service and layout
 * params. show lazily builds one guide view and adds it only when it is not attached. hide removes
 * it immediately and drops it, so the next show constructs a fresh guide that again schedules its
 * own timed hide and logs a new show event. The attached flag records whether the view is taken to
 * be in the window and is what both methods check first.
 */
package com.yy.bivideowallpaper.view.setpermissiontip;

import android.content.Context;
import android.view.WindowManager;

import com.yy.bivideowallpaper.util.FloatWindowManager;

public class ShakeTipWindowManager {
    private static volatile ShakeTipWindowManager instance = null;
    private ShakeOneShakeTipLayout tipLayout;
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    private boolean attached = false;

    /**
     * Double-checked locking on the class with a volatile field creates one instance; the context
     * passed on later calls is ignored.
     */
    public static ShakeTipWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShakeTipWindowManager.class) {
                if (instance == null) {
                    instance = new ShakeTipWindowManager(context);
                }
            }
        }

        return instance;
    }

    private ShakeTipWindowManager(Context context) {
        // With a null context nothing is initialized, and show then returns without doing
        // anything.
        if (null != context) {
            init(context);
        }
    }


    private void init(Context context) {
        attached = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        layoutParams = FloatWindowManager.createLockParams(context);
    }

    public void show() {
        Context context = this.context;
        if (context == null) {
            return;
        }

        if (!attached) {
            if (tipLayout == null) {
                tipLayout = new ShakeOneShakeTipLayout(context);
            }

            try {
                // A view that already has a parent or a window token is not added again, and
                // attached stays false.
                if (null == tipLayout.getParent() && null == tipLayout.getWindowToken()) {
                    windowManager.addView(tipLayout, layoutParams);
                    attached = true;
                }
            } catch (Exception e) {
                attached = false;
            }
        }
    }

    public void hide() {
        try {
            if (null != windowManager && null != tipLayout && attached) {
                // removeViewImmediate detaches synchronously; a view without a parent is just
                // dropped.
                if (null != tipLayout.getParent()) {
                    windowManager.removeViewImmediate(tipLayout);
                }
                // Dropping the view makes the next show build a new guide.
                tipLayout = null;
                attached = false;
            }
        } catch (Exception e) {
            // If removal throws, the manager still treats the view as attached and keeps its
            // reference, so a later hide tries removal again.
            attached = true;
        }

    }


}
