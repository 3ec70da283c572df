/*
 * Detects the soft keyboard showing and hiding by listening for global layout passes. On each pass
 * it compares the window's visible height with the screen height recorded when the listener was
 * built. Subclasses implement onKeyboardVisibilityChanged, which fires only on transitions.
 */
package com.yy.bimodule.music.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.SoftReference;

public final class LayoutListenerUtils {
    @TargetApi(16)
    public static void removeLayoutListener(final View target, KeyboardVisibilityListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16, so on older releases the listener
        // stays registered.
        if (Build.VERSION.SDK_INT < 16 || null==target||null==listener) return;
        target.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void addLayoutListener(final View target, KeyboardVisibilityListener listener) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    public static abstract class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int screenHeight = 0;
        private int keyboardHeight = 0;
        private boolean keyboardShown = false;
        /**
         * Held softly so the listener does not keep the Activity strongly reachable; once the
         * reference is cleared, layout passes are ignored.
         */
        private SoftReference<Activity> activityRef;

        public KeyboardVisibilityListener(Activity activity) {
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            Activity activity = activityRef.get();
            if (null==activity){
                return;
            }
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // Example: a 1920-pixel screen with a 1000-pixel visible frame gives 920, which is
            // above 640, so the keyboard counts as shown.
            int heightDiff = screenHeight - (r.bottom - r.top);

            // Treat the keyboard as shown once it covers more than a third of the screen
            boolean isVisible = heightDiff>screenHeight/3;
            if (keyboardShown != isVisible) {
                keyboardShown = isVisible;
                // The first transition is always to shown, so this records that first positive
                // height and never changes it afterwards.
                if (keyboardHeight<=0){
                    keyboardHeight = heightDiff;
                }
                onKeyboardVisibilityChanged(keyboardShown);
            }
        }

        public abstract void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
