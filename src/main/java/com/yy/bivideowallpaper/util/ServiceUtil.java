/*
 * Decides whether the notification monitor service counts as running by combining the
 * running-service list with notification listener and notification policy checks. isServiceRunning
 * first cycles the monitor component through refreshMonitorComponent. When the class is not among
 * the running services, it falls back to the permission checks. needsPermissionWorkaround gives a
 * separate answer based on API level and the ROM checks in RomUtils.
 */
package com.yy.bivideowallpaper.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.yy.bivideowallpaper.splash.NotificationMonitorService;

import java.util.List;
import java.util.Set;

public class ServiceUtil {

    public static boolean isServiceRunning(Context context, String className) {
        // Runs before the null check; refreshMonitorComponent catches its own exceptions,
        // including those from a null context.
        refreshMonitorComponent(context);
        if (context == null || className == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list without a cap.
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (className.equals(info.service.getClassName().toString())) {
                return true;
            }
        }
        // By operator precedence each branch is (ROM test && listener test) || policy granted, so
        // policy access alone returns true on any ROM. Without it, an OPPO device needs a listener
        // check to pass, and other ROMs return false.
        if (RomUtils.isOppoAndroid7() && (PermissionUtils.isNotificationListenerEnabled(context) ||
                isNotificationListenerEnabled(context)) || isNotificationPolicyGranted(context)) {
            return true;
        }else if(RomUtils.isOppo() && isNotificationListenerEnabled(context)||isNotificationPolicyGranted(context)){
            return true;
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        try {
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);

            // True only when this app's own package is among the enabled listener packages; any
            // exception gives false.
            if (packageNames.contains(context.getPackageName())) {
                Log.e("ServiceUtil", "NotificationManagerCompat.getEnabledListenerPackages():true");
                return true;
            }
        } catch (Exception re) {
            re.printStackTrace();
        }

        return false;
    }

    public static boolean isNotificationPolicyGranted(Context context) {
        boolean granted = false;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Below API 23 the method reports false without asking the system.
            if (Build.VERSION.SDK_INT >= 23) {
                granted = notificationManager.isNotificationPolicyAccessGranted();
                Log.e("ServiceUtil", "isNotificationPolicyAccessGranted:" + granted);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return granted;
    }

    public static void refreshMonitorComponent(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, NotificationMonitorService.class);
            //获取组件状态
            int componentState = pm.getComponentEnabledSetting(componentName);
            Log.e("ServiceUtil", "componentState:" + componentState);
            // Only these three states start the cycle, which disables and then re-enables the
            // component so it ends enabled. DONT_KILL_APP keeps the process alive through both
            // changes, and any other state is left as it is.
            if (componentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                    componentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                //禁用通知栏监听组件
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                //启用通知栏监听组件
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean needsPermissionWorkaround(Context context) {
        // API M and above always return true. Below M, only Vivo on LOLLIPOP_MR1 or KITKAT, OPPO
        // on LOLLIPOP_MR1, or any MIUI build returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isVivo() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
                return true;
            } else if (RomUtils.isOppo() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
                return true;
            } else if (RomUtils.isMiui()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }
}
