/*
 * Process-wide singleton that attaches one PetLayout to the window manager as a floating view and
 * detaches it again. addLayout adds the layout, gives it a FramePetStyle built from the saved
 * material and starts its animation. removeLayout stops and destroys the layout and drops the
 * reference, so the next addLayout adopts a fresh one. The attached flag, guarded by the
 * synchronized add and remove methods, keeps the view from being added twice.
 */
package com.yy.bivideowallpaper.biz.pet;

import android.content.Context;
import android.view.WindowManager;

import com.yy.bivideowallpaper.biz.pet.bean.PetMaterial;
import com.yy.bivideowallpaper.biz.pet.view.PetLayout;
import com.yy.bivideowallpaper.util.FloatWindowManager;

public class PetWindowManager {

    private WindowManager windowManager;
    private PetLayout petLayout;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Marking this volatile, together with the double-checked lock in getInstance, makes a fully
     * built instance visible to other threads.
     */
    private static volatile PetWindowManager instance;

    private boolean attached = false;


    private PetWindowManager(Context context) {
        if (context != null)
            init(context);
    }

    public static PetWindowManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PetWindowManager.class) {
                if (instance == null) {
                    // Only the first call's context sets up the window manager and layout params;
                    // contexts passed later are ignored.
                    instance = new PetWindowManager(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        attached = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatWindowManager.createNavBarFallbackParams(context);
    }

    private void attachStyle() {
        // A new style is built and loaded from the saved material on every attach, picking up the
        // current frames and alpha.
        if (PetMaterial.getSavedPetMaterial() != null && petLayout != null) {
            FramePetStyle style = new FramePetStyle();
            style.loadMaterial(PetMaterial.getSavedPetMaterial());
            petLayout.setPetStyle(style);
        }
    }

    public void stopLayout() {
        if (petLayout != null)
            petLayout.onStop();
    }

    public synchronized void removeLayout() {
        if ((windowManager != null) && (petLayout != null)) {
            // Teardown runs only while attached, and the view is removed only if it still has a
            // parent.
            if (attached) {
                petLayout.onStop();
                petLayout.onDestroy();
                petLayout.stopAnimation();
                if (petLayout.getParent() != null) {
                    windowManager.removeViewImmediate(petLayout);
                }
                // Dropping the reference lets the next addLayout take the layout it is given.
                petLayout = null;
                attached = false;
            }
        }
    }

    public void refreshAlpha() {
        if (petLayout != null) {
            petLayout.setLayoutAlpha(PetManager.getSavedAlpha());
        }
    }

    public void resumeLayout() {
        if (petLayout != null) {
            petLayout.onResume();
        }
    }

    public synchronized void addLayout(PetLayout newPetLayout) {
        if (!attached) {
            // An existing layout is kept; the argument is used only when none is held.
            if (petLayout == null) {
                petLayout = newPetLayout;
            }
            if (petLayout.getParent() == null && petLayout.getWindowToken() == null) {
                try {
                    windowManager.addView(petLayout, layoutParams);
                    // attached is set before attachStyle and startAnimation run. An exception from
                    // any of these resets it to false.
                    attached = true;
                    attachStyle();
                    petLayout.startAnimation();
                } catch (Exception e) {
                    attached = false;
                }
            }
        }
    }

    public boolean isAttached() {
        return attached;
    }
}
