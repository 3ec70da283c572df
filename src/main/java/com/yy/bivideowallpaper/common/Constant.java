package com.yy.bivideowallpaper.common;

/**
 * Stored values of the back-to-desktop toggle read by the video wallpaper service.
 */
public class Constant {
    public static final String INITIAL_STATE = "0";
    public static final String TOGGLE_ON = "1";
    public static final String TOGGLE_OFF = "2";
}
