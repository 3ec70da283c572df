// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.log;

import android.util.Log;

/** The media SDK's log, written to the Android log. */
public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void objInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(Object owner, String msg) {
        Log.d(owner == null ? "zalsaza" : owner.getClass().getSimpleName(), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
