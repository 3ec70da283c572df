/*
 * Shrinks a root view's height to the visible window area while a soft keyboard covers it, and
 * restores the full height afterwards. KeyboardLayoutListener calls adjustLayout on each global
 * layout pass.
 */
package com.yy.bivideowallpaper.util;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 键盘布局高度处理
 *
 */
public class KeyboardAdjuster {
    private View rootView;
    private FrameLayout.LayoutParams layoutParams;
    private int lastVisibleHeight;

    public KeyboardAdjuster(View rootView) {
        this.rootView = rootView;
        // The root view must sit in a FrameLayout, or this cast throws ClassCastException.
        this.layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }

    final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first call always applies; later calls skip when
        // the visible height has not changed.
        if (visibleHeight != lastVisibleHeight) {
            // Example: a 2000 px root with 1200 px visible hides 800 px, more than 500, so the
            // height becomes 1200; a hidden part of 100 px keeps it at 2000.
            int rootHeight = rootView.getRootView().getHeight();
            int hiddenHeight = rootHeight - visibleHeight;
            // 被遮挡部分超过四分之一时视为键盘弹出
            if (hiddenHeight > rootHeight / 4) {
                layoutParams.height = rootHeight - hiddenHeight;
            } else {
                layoutParams.height = rootHeight;
            }
            rootView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
