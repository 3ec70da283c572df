/*
 * Debug logging helpers that prefix messages with the caller's file name and line number, gated by
 * a static log level and a debug switch. initDebugMode sets debugEnabled only when the manifest
 * meta-data flag IS_DEBUG is true and the MD5 digest of the app's first signing certificate
 * matches a fixed value. Every method gated on debugEnabled therefore stays silent until that has
 * run with both conditions met. logTagged and logError write through Log.e.
 */
package com.duowan.bi.bibaselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class DebugLog {

	public final static int LOG_LEVEL_OFF = 0;
	public final static int LOG_LEVEL_ERROR = 2;
	public final static int LOG_LEVEL_ALL = 4;
	/**
	 * Levels compare numerically: logTagged and logError require a level above 2, which among the
	 * constants only LOG_LEVEL_ALL meets, and the other methods require a level above 0.
	 */
	public static int logLevel = LOG_LEVEL_ALL;
	
	/**
	 * Assigned in initDebugMode; false until it runs.
	 */
	public static boolean debugEnabled = false;  // Debug模式开关
	
	public static void logCallerLocation() {
		if(logLevel > LOG_LEVEL_OFF) {
			StackTraceElement location = new Throwable().getStackTrace()[1];
			if (location != null) {
				String loc = "[" + location.getFileName() + ":" + location.getLineNumber() + "]" + ": ";
			}
		}
	}
	
	public static void logTagged(String tag, Object obj) {
		if(debugEnabled && logLevel > LOG_LEVEL_ERROR) {
			// Index 0 of a fresh Throwable's stack trace is this method, so index 1 is the method
			// that called it.
			StackTraceElement location = new Throwable().getStackTrace()[1];
			if (location != null) {
				String loc = "[" + location.getFileName() + ":" + location.getLineNumber() + "]" + ": ";
				Log.e(tag, loc + obj);
			}
		}
	}

	public static void logMessage(String tag, Object msg) {
		if(debugEnabled && logLevel > LOG_LEVEL_OFF) {
			StackTraceElement location = new Throwable().getStackTrace()[1];
			if (location != null) {
				String loc = "[" + location.getFileName() + ":" + location.getLineNumber() + "]" + ": " + msg;
			}
		}
	}

	public static void logObject(Object obj) {
		if(debugEnabled && logLevel > LOG_LEVEL_OFF) {
			StackTraceElement location = new Throwable().getStackTrace()[1];
			if (location != null) {
				String loc = "[" + location.getFileName() + ":" + location.getLineNumber() + "]" + ": " + obj;
			}
		}
	}


	public static void logError(String message) {
		// Same gate as logTagged; messages go out under the fixed tag ERROR.
		if(debugEnabled && logLevel > LOG_LEVEL_ERROR) {

			StackTraceElement location = new Throwable().getStackTrace()[1];
			if (location != null) {
				String loc = "[" + location.getFileName() + ":" + location.getLineNumber() + "]" + ": ";
				Log.e("ERROR", loc + message);
			}
		}
	}

	/**
	 * Resets logLevel to LOG_LEVEL_ALL, then recomputes debugEnabled; call it once a Context is
	 * available, before relying on the gated methods.
	 */
	public static void initDebugMode(Context context) {
		logLevel = LOG_LEVEL_ALL;
		//打开只保留给官方发包使用，自己编译不能打开
		boolean isdebug = Boolean.TRUE.equals(DebugLog.<Boolean>readMetaData(context, "IS_DEBUG"));
		// Returns an empty string when no signature digest is available, and the comparison then
		// fails.
		String firstSignatureDigest = PackageSignatureUtil.getFirstSignatureDigest(context, context.getPackageName(), "MD5");
		if (isdebug && firstSignatureDigest.equalsIgnoreCase("51adc314383118f7056580e635e5eaac")) {
			debugEnabled = true;
		} else {
			debugEnabled = false;
		}
	}

	/**
	 * 读取Application下的meta-data
	 */
	public static <T> T readMetaData(Context context, String key) {
		// Returns null for null arguments, an unknown package or an absent key; because the cast
		// is unchecked, a type mismatch surfaces only where the caller uses the value.
		if (context == null || key == null) {
			return null;
		}
		T t = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info != null ? info.metaData : null;
			if (metaData != null) {
				t = (T) metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return t;
	}

}
