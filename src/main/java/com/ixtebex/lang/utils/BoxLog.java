package com.ixtebex.lang.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the library layer.
 */
public class BoxLog {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
