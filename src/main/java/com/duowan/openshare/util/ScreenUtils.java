package com.duowan.openshare.util;

import android.util.DisplayMetrics;

import com.duowan.openshare.base.OpenShareContext;

/**
 * dp to pixel conversion and the screen size, from the application context's display metrics.
 * The conversions round to the nearest pixel, e.g. 10dp at density 3 gives 30.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return OpenShareContext.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
