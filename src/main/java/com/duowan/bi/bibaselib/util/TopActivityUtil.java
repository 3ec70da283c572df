/*
 * Finds which app package is in the foreground and handles the usage-access permission this needs.
 * On API 21 and later, getCurrentTopPackage tries usage statistics first and falls back to the
 * running-task list when that yields nothing. The usage path gives results only after the user
 * grants usage access. hasUsageStatsPermission checks that grant through AppOpsManager, and
 * openUsageAccessSettings lets the user grant it in system settings. isUsageAccessDenied and
 * isUsageAccessAllowed are inverse views of the check, and both report access as available when
 * the check throws.
 */
package com.duowan.bi.bibaselib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class TopActivityUtil {
    public static boolean isUsageAccessDenied(Context context) {

        try {
            // Below API 21 there is no usage access to grant, so access is reported as not denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            } else {
                return !hasUsageStatsPermission(context);
            }
        } catch (Throwable err) {
            err.printStackTrace();
            return false;
        }
    }

    public static String getCurrentTopPackage(Context context) {

        String activityPkg = null;
        if (Build.VERSION.SDK_INT >= 21) {
            activityPkg = getTopPackageFromUsageStats(context);
            // On API 21 and later, a null or empty result from usage stats triggers the task-list
            // fallback.
            if (TextUtils.isEmpty(activityPkg))
                activityPkg = getTopPackageFromTasks(context);
        } else {
            activityPkg = getTopPackageFromTasks(context);
        }
        System.out.println("getCurrentTopActivityPkg:" + activityPkg);
        return activityPkg;
    }

    @SuppressWarnings("deprecation")
    private static String getTopPackageFromTasks(Context context) {

        String curRunningPkg = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is requested; from API 21 the platform returns only the
            // caller's own tasks here.
            List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks == null || runningTasks.size() == 0)
                return null;
            RunningTaskInfo mRunningTaskInfo = runningTasks.get(0);
            // A task with no running activities yields null.
            if (mRunningTaskInfo == null || mRunningTaskInfo.numRunning < 1)
                return null;
            curRunningPkg = mRunningTaskInfo.topActivity.getPackageName().toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return curRunningPkg;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTopPackageFromUsageStats(Context context) {
        String topActivityPkg = null;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // We get usage stats for the last 1000 seconds
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                final long timeEnd = System.currentTimeMillis();
                // That is 1,000,000 ms, about 16.7 minutes, queried in daily buckets.
                final long timeBegin = timeEnd - 1000 * 1000;
                List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, timeBegin, timeEnd);
                // Without usage access the query returns an empty list, which gives null here and
                // the task-list fallback in the caller.
                if (stats == null || stats.size() == 0)
                    return null;
                // Keyed by last-used time, so lastKey is the most recently used package; two
                // entries with the same timestamp collide, and the later one in the list wins.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    // On API 28 and later, if the most recent entry is the system package
                    // "android" and at least two entries exist, the second most recent is returned
                    // instead: entries a at t=5 and android at t=9 give a.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && mySortedMap.size()>1 &&
                            "android".equalsIgnoreCase(mySortedMap.get(mySortedMap.lastKey()).getPackageName())) {
                        Object[] value_array = mySortedMap.values().toArray();
                        if (value_array[value_array.length - 2] != null) {
                            return ((UsageStats) value_array[value_array.length - 2]).getPackageName();
                        }
                    }
                    return mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return topActivityPkg;
    }

    /**
     * Reports true below API 21, and also when the check throws.
     */
    public static boolean isUsageAccessAllowed(Context context) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            } else {
                boolean granted = hasUsageStatsPermission(context);
                if (granted) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            return true;
        }
    }

    /**
     * True when some activity handles the usage-access settings intent, so openUsageAccessSettings
     * has a screen to open.
     */
    public static boolean isUsageSettingsAvailable(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("ResourceType")
    public static boolean hasUsageStatsPermission(Context context) {

        boolean hasUsageStatsPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ApplicationInfo mApplicationInfo = context.getApplicationInfo();
            AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Checks the app-op by its string name for this app's uid and package; any mode other
            // than MODE_ALLOWED counts as not granted, and below API 21 the method returns true.
            int mode = mAppOpsManager.checkOpNoThrow("android:get_usage_stats", mApplicationInfo.uid, mApplicationInfo.packageName);
            hasUsageStatsPermission = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return hasUsageStatsPermission;
    }

    /**
     * The context must be an Activity, otherwise the cast throws, is caught, and false is
     * returned; the result comes back to that activity with request code 1001.
     */
    public static boolean openUsageAccessSettings(Context context) {
        try {
            ((Activity) context).startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    1001);
            return true;
        } catch (Throwable err) {
            err.printStackTrace();
        }
        return false;
    }
}
