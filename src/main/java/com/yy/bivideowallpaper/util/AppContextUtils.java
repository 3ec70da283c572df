/*
 * Keeps the application Context in a static field so other code can reach it without passing one
 * in, and builds package, process, telephony and resource lookups on it. initAppContext must run
 * before getAppContext or any method that calls it, because getAppContext throws
 * IllegalAccessError while the field is unset. The process name is looked up once from the
 * running-process list and cached in a volatile field guarded by processLock.
 */
package com.yy.bivideowallpaper.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.duowan.bi.bibaselib.R;

import java.util.Iterator;
import java.util.List;

public class AppContextUtils {
    /**
     * Set only by initAppContext, which stores the application context rather than the caller's
     * context.
     */
    private static Context appContext;
    private final static Object processLock = new Object();
    private static volatile String processName;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalAccessError("application context is null !");
        }
        return appContext;
    }

    /**
     * Returns the name of the running process whose pid equals this process's pid. Returns null
     * when the list is null or empty, or when no entry matches.
     */
    private static String findProcessName(Context context) {
        String name = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessList = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> it = appProcessList != null && appProcessList.size() > 0 ? appProcessList
                .iterator() : null;
        if (it == null) return null;
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = it.next();
            if (info != null && info.pid == android.os.Process.myPid()) {
                name = info.processName;
                break;
            }
        }

        return name;
    }

    /**
     * Double-checked locking: the volatile read skips the lock once a name is cached. A null
     * result is not cached, so later calls query again, and the context argument matters only
     * until a lookup succeeds.
     */
    public static String getProcessName(Context context) {
        if (processName == null) {
            synchronized (processLock) {
                if (processName == null) {
                    processName = findProcessName(context);
                }
            }
        }
        return processName;
    }

    public static void initAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Any failure, such as a missing package entry, is swallowed and yields null.
     */
    public static String getVersionName() {
        String version = null;
        try {
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            if (info != null) version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static String getPackageName2() {
        String packageName = null;
        try {
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            if (info != null) packageName = info.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }


    /**
     * Only NameNotFoundException maps to false; other exceptions propagate to the caller.
     */
    public static boolean isPackageInstalled(String packageName, int flags) {
        try {
            return getAppContext().getPackageManager().getPackageInfo(packageName, flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


    /**
     * 返回包含指定Context的Activity
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity appears. For example, a
        // ContextThemeWrapper around an Activity yields that Activity, while a chain that ends in
        // a context that is neither an Activity nor a wrapper yields null.
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            return getActivity(baseContext);
        }
        return null;
    }

    /**
     * 获取用户识别码(IMSI),需要READ_PHONE_STATE权限
     */
    public static String getSubscriberId() {
        // Every path returns "" rather than null: on API 23 and up without READ_PHONE_STATE the
        // value stays "", and an exception or a null subscriber id also gives "".
        String simNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    simNumber = telephonyManager.getSubscriberId();
                }
            } else {
                simNumber = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return simNumber != null ? simNumber : "";
    }

    /**
     * 获取应用名称
     *
     * @return 应用创建时，指定的应用名称
     */
    public static String getAppName() {
        String appName = null;
        try {
            appName = getAppContext().getString(R.string.app_name);
        } catch (Exception e) {

        } finally {
            // Returning from finally discards anything thrown in the try, including the Error from
            // an unset context, so the method returns null instead of throwing.
            return appName;
        }
    }

    /*
    * 拷贝 intent 属性到另外一个 intent
    * */
    public static void copyIntent(Intent fromIntent, Intent toIntent) {
        // Copies only the action (when it is non-empty), the extras and the data URI; flags,
        // component and categories on toIntent are untouched. toIntent must be non-null whenever
        // fromIntent is non-null, and putExtras merges into any extras it already has.
        if (fromIntent != null) {
            if (!TextUtils.isEmpty(fromIntent.getAction())) {
                toIntent.setAction(fromIntent.getAction());
            }
            if (fromIntent.getExtras() != null) {
                Bundle extras = fromIntent.getExtras();
                toIntent.putExtras(extras);
            }
            if (fromIntent.getData() != null) {
                toIntent.setData(fromIntent.getData());
            }
        }
    }


}
