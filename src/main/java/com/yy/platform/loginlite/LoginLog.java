/*
 * Static logging front: every line goes through AuthCore.LogWrapper, with AuthCore.TAG as the
 * default tag. start stores the current time under a method name. success or fail removes that
 * time and prints the elapsed milliseconds, so each start needs one matching end. With no start, a
 * second end, or an end after clear, the elapsed time shows 0.
 */
package com.yy.platform.loginlite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The login SDK's log: lines go to the app's ILog; start/success/fail time each request. */
public final class LoginLog {
    /**
     * Keyed by method name only, so two overlapping requests of one method share a slot. The
     * second start overwrites the first, and the first end consumes it.
     */
    private static final Map<String, Long> started = new ConcurrentHashMap<>();

    private LoginLog() {
    }

    public static void i(String msg) {
        i(AuthCore.TAG, msg);
    }

    public static void i(String tag, String msg) {
        AuthCore.LogWrapper.i(tag, msg);
    }

    public static void printSep(String tag, String method) {
        i(tag, "---------- " + method + " ----------");
    }

    public static void start(String tag, String method, String msg) {
        started.put(method, System.currentTimeMillis());
        i(tag, "[start] " + msg);
    }

    public static void success(String tag, String method, String msg) {
        i(tag, "[success " + elapsed(method) + "ms] " + msg);
    }

    public static void fail(String tag, String method, String msg) {
        i(tag, "[fail " + elapsed(method) + "ms] " + msg);
    }

    public static void clear() {
        started.clear();
    }

    private static long elapsed(String method) {
        Long begin = started.remove(method);
        return begin != null ? System.currentTimeMillis() - begin : 0;
    }
}
