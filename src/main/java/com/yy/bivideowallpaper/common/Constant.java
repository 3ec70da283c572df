package com.yy.bivideowallpaper.common;

/**
 * Stored values of the back-to-desktop toggle read by the video wallpaper service; the same int key
 * that AutoSwitchWallpaperActivity writes (AppConstants.BACK_DESKTOP_SWITCH_*).
 */
public class Constant {
    public static final int INITIAL_STATE = 0;
    public static final int TOGGLE_ON = 1;
    public static final int TOGGLE_OFF = 2;
}
