/*
 * Listens for posted status-bar notifications and turns them into flash and edge-effect triggers.
 * Each posted notification's package name is logged and passed to EdgeFlashManager. Notifications
 * from two hard-coded packages also start a splash flash through SplashFlashManager, but only when
 * FlashLightServiceUtil reports the notification splash category as enabled. Further PackageUtils
 * calls follow for packages that PackageUtils does not classify as telephony. The lifecycle and
 * connection callbacks only log through BoxLog and then defer to the superclass.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.ixtebex.lang.utils.BoxLog;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashManager;
import com.yy.bivideowallpaper.util.PackageUtils;

public class NotificationMonitorService extends NotificationListenerService {

    private static final String TAG = "NotificationMonitorService";

    @Override
    public IBinder onBind(Intent intent) {
        BoxLog.log(TAG, "onBind()");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        BoxLog.log(TAG, "onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        BoxLog.log(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        BoxLog.log(TAG, "onListenerConnected()");
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        BoxLog.log(TAG, "onListenerDisconnected()");
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        BoxLog.log(TAG, "onListenerHintsChanged() hints:" + hints);
        super.onListenerHintsChanged(hints);
    }

    /**
     * Runs for every notification the system delivers to this listener; a null notification is
     * ignored entirely.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        if (notification != null) {
            DebugLog.logTagged(TAG, "onNotificationPosted:" + notification.getPackageName());
            if ("com.tencent.mobileqq".equals(notification.getPackageName())
                    || "com.tencent.mm".equals(notification.getPackageName())) {

                DebugLog.logObject("onNotificationPosted");

                // The flash starts only if this category is enabled; the same category id also
                // selects the info passed to startFlash, and the label string is passed through as
                // given.
                if (FlashLightServiceUtil.isFlashEnabled(NotificationMonitorService.this, SplashCategory.SPLASH_CATE_NOTIFICATION_ID)) {
                    SplashFlashManager.getInstance(NotificationMonitorService.this).startFlash(SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_NOTIFICATION_ID), "QQ微信闪");
                }
            }

            // Runs for every non-null notification, whether or not it came from the two packages
            // above, so EdgeFlashManager makes its own decision per package.
            EdgeFlashManager.INSTANCE.receiveNotification(notification.getPackageName());

            if (!PackageUtils.isTelephonyPackage(this, notification.getPackageName())) {
                PackageUtils.notifyAll(this, "autoStartOtherInService");
            }

            // Both conditions must hold: the package is not a telephony package, and PackageUtils
            // reports it as this app's own package.
            if (!PackageUtils.isTelephonyPackage(this, notification.getPackageName())
                    && PackageUtils.isSelfPackage(this, notification.getPackageName())) {
                PackageUtils.onNoop(this, "autoStartWallpaperInService");
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (notification != null) {
            DebugLog.logTagged(TAG, "onNotificationRemoved:" + notification.toString());
        }
    }

    @Override
    public void onRebind(Intent intent) {
        BoxLog.log(TAG, "onRebind()");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BoxLog.log(TAG, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BoxLog.log(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }
}
