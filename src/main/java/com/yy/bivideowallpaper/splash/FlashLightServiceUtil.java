package com.yy.bivideowallpaper.splash;

import android.content.Context;

import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.util.ServiceUtil;

/**
 * 闪光提醒的开关、权限和通知监听服务
 */
public class FlashLightServiceUtil {

    public static boolean isSwitchOn() {
        return SplashUtil.isSplashToggleOn();
    }

    /**
     * Whether category cateId should flash now: main switch, the category's own switch, ringer,
     * screen and time-period settings, see SplashUtil.shouldFlash.
     */
    public static boolean isFlashEnabled(Context context, int cateId) {
        return SplashUtil.shouldFlash(context, cateId);
    }

    /**
     * Everything the permission screen lists for type 1, camera included.
     */
    public static boolean hasPermission(Context context) {
        return ComingShowUtil.checkShowPrerequisites(context);
    }

    public static boolean isServiceAvailable(Context context) {
        return hasPermission(context);
    }

    /**
     * Re-enables NotificationMonitorService so the system binds the listener again.
     */
    public static void startNotificationMonitor(Context context) {
        ServiceUtil.refreshMonitorComponent(context);
    }
}
