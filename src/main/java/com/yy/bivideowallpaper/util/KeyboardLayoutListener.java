package com.yy.bivideowallpaper.util;

import android.view.ViewTreeObserver;

/**
 * adjuster must be set before this is registered, or the first layout pass throws.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    KeyboardAdjuster adjuster;

    @Override
    public void onGlobalLayout() {
        adjuster.adjustLayout();
    }
}
