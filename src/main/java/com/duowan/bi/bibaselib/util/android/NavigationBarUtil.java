package com.duowan.bi.bibaselib.util.android;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowInsets;

/**
 * Finds the system navigation bar and keeps content clear of it.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /**
     * True when decorView's window has a navigation bar taking room at the bottom.
     */
    public static boolean isNavigationBarVisible(View decorView) {
        return getNavigationBarHeight(decorView) > 0;
    }

    /**
     * Pads the activity's content by the navigation bar's height, so nothing sits under it.
     */
    public static void applyNavigationBarPadding(Activity activity, View decorView) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                getNavigationBarHeight(decorView));
    }

    private static int getNavigationBarHeight(View decorView) {
        if (decorView == null) {
            return 0;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets != null) {
            return insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        Resources res = decorView.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        boolean shown = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        return id > 0 && shown ? res.getDimensionPixelSize(id) : 0;
    }
}
