/*
 * Static logging helpers that, while the enabled flag is set, prefix each message with the calling
 * code's file name and line number; logError sends the result to the Android error log under the
 * tag ERROR.
 */
package com.duowan.dwpush;

import android.util.Log;

public class DebugLog {
    /**
     * Every method checks this first and returns before capturing a stack trace when it is false.
     */
    private static boolean enabled = true;

    public static void logf(String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // Frame 1 of a new Throwable's trace is the caller of this method, so the prefix names the
        // caller's file and line, such as [Foo.java:42]: msg.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        if (stackTraceElement != null) {

            String logMsg = "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + "]: " + msg;
        }
    }

    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        if (stackTraceElement != null) {

            String logMsg = "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + "]: " + msg;
        }
    }

    public static void logError(String msg) {
        if (!enabled) {
            return;
        }
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
        if (stackTraceElement != null) {

            String logMsg = "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + "]: " + msg;
            Log.e("ERROR", logMsg);
        }
    }

}
