/*
 * Always returns true, ignoring the activity argument, so splash display is never blocked.
 */
package com.yy.bivideowallpaper;

import android.app.Activity;

public class SplashGate {

    public static boolean canShowSplash(Activity act) {
        return true;
    }
}
