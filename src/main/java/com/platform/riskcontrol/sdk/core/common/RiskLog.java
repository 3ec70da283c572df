/*
 * Sends log calls to every registered delegate, or to Android's Log when no delegate is
 * registered. The delegate list is static, so all callers share it. Because it is a copy-on-write
 * list, a delegate added during a log call does not disturb a loop already running. On the
 * fallback path, the marker's toString becomes the Android log tag.
 */
package com.platform.riskcontrol.sdk.core.common;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class RiskLog {

    /**
     * Delegates are only added, never removed here, so once one is registered the Android Log
     * fallback is no longer reached.
     */
    private static CopyOnWriteArrayList<IRLogDelegate> delegates = new CopyOnWriteArrayList<IRLogDelegate>();

    public static void addDelegate(IRLogDelegate del) {
        delegates.add(del);
    }

    public static void info(Object marker, String message, Object... args) {
        if(delegates.isEmpty()) {
            // without delegates nothing is printed, the arguments are still evaluated
            marker.toString();
            String.format(message,args);
        } else {
            // Each delegate receives the raw format and arguments and formats them itself; only
            // the fallback path calls String.format here.
            for(IRLogDelegate del : delegates) {
                del.info(marker,message, args);
            }
        }
    }

    public static void info(Object marker, String message) {
        if(delegates.isEmpty()) {
            marker.toString();
        } else {
            for(IRLogDelegate del : delegates) {
                del.info(marker,message);
            }
        }
    }

    public static void error(Object marker, String message, Object... args) {
        if(delegates.isEmpty()) {
            Log.e(marker.toString(),String.format(message,args));
        } else {
            for(IRLogDelegate del : delegates) {
                del.error(marker, message, args);
            }
        }
    }

    public static void error(Object marker, String message, Throwable e) {
        if(delegates.isEmpty()) {
            Log.e(marker.toString(),message,e);
        } else {
            for(IRLogDelegate del : delegates) {
                del.error(marker,message,e);
            }
        }
    }



    public static void warn(Object marker, String message) {
        if(delegates.isEmpty()) {
            Log.w(marker.toString(),message);
        } else {
            for(IRLogDelegate del : delegates) {
                del.warn(marker,message);
            }
        }
    }

    /**
     * Formats first, so delegates get the finished text through the two-argument info and never
     * see the separate arguments.
     */
    public static void infoFormat(Object marker, String format, Object... args) {
        info(marker, String.format(format, args));
    }
}
