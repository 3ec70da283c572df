/*
 * Forwards every global layout pass of the observed view tree to the adjuster's adjustLayout;
 * adjuster must be non-null.
 */
package com.yy.bivideowallpaper.util;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    KeyboardAdjuster adjuster;

    KeyboardLayoutListener(KeyboardAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public void onGlobalLayout() {
        adjuster.adjustLayout();
    }
}
