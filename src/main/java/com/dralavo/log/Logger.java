/*
 * Writes debug and error lines to the Android log, formatting the message only when arguments are
 * given.
 */
package com.dralavo.log;

import android.util.Log;

/**
 * Debug and error logging; messages may be String.format patterns with arguments.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used as is, so a lone % is never parsed; a null pattern
        // logs as "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
