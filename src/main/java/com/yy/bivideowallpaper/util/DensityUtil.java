/*
 * Converts between dp and px and reports the screen size. Every method goes through metrics, so a
 * null Context, or a form without one, falls back to the system display metrics.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size. The forms without a Context use the system display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics(Context context) {
        // A null context reads Resources.getSystem(), which gives the device display but not the
        // app's own configuration.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * The int argument is widened to float, so results match dip2px exactly.
     */
    public static int dp(int dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Only the system metrics are used here, and the same 0.5 rounding applies in the other
     * direction.
     */
    public static int px2dip(int px) {
        return (int) (px / metrics(null).density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
