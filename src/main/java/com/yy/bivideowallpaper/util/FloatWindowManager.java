package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window parameters of the app's floating windows (shows over other apps and the lock screen).
 */
public class FloatWindowManager {

    @SuppressWarnings("deprecation")
    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private static WindowManager.LayoutParams create(int width, int height, int flags, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = overlayType();
        params.format = PixelFormat.TRANSLUCENT;
        params.width = width;
        params.height = height;
        params.flags = flags;
        params.gravity = gravity;
        return params;
    }

    private static final int MATCH = WindowManager.LayoutParams.MATCH_PARENT;
    private static final int WRAP = WindowManager.LayoutParams.WRAP_CONTENT;

    /** A full-screen layer over other apps that takes no touches (skin show). */
    public static WindowManager.LayoutParams createFullScreenDefaultParams(Context context) {
        return create(MATCH, MATCH, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, Gravity.TOP | Gravity.START);
    }

    /** A full-screen see-through layer that also covers the system bars (translucent show). */
    public static WindowManager.LayoutParams createNavBarAwareAltParams(Context context) {
        return create(MATCH, MATCH, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, Gravity.TOP | Gravity.START);
    }

    /** A full-screen layer within the screen for drawings over other apps (pet, edge flash). */
    public static WindowManager.LayoutParams createNavBarFallbackParams(Context context) {
        return create(MATCH, MATCH, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, Gravity.TOP | Gravity.START);
    }

    /** A tip bar at the bottom of the screen. */
    public static WindowManager.LayoutParams createBottomBarParams(Context context) {
        return create(MATCH, WRAP, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, Gravity.BOTTOM);
    }

    /** A tip in the middle of the screen, shown over the lock screen too. */
    @SuppressWarnings("deprecation")
    public static WindowManager.LayoutParams createLockParams(Context context) {
        return create(WRAP, WRAP, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, Gravity.CENTER);
    }

    /** The app's lock screen: full screen, over the keyguard, takes touches. */
    @SuppressWarnings("deprecation")
    public static WindowManager.LayoutParams createLockWindowParams(Context context) {
        return create(MATCH, MATCH, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN, Gravity.TOP | Gravity.START);
    }

    /** The incoming-call show: full screen, over the keyguard, turns the screen on, takes touches. */
    @SuppressWarnings("deprecation")
    public static WindowManager.LayoutParams createOverlayWindowParams(Context context) {
        return create(MATCH, MATCH, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN, Gravity.TOP | Gravity.START);
    }
}
