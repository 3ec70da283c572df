/*
 * Receives system, package, power, network and push-service broadcasts and handles every one the
 * same way, by calling PackageUtils.notifyAll with the context and this class's simple name.
 */
package com.yy.bivideowallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.bivideowallpaper.util.PackageUtils;

public class ExternalReceiver extends BroadcastReceiver {

    public ExternalReceiver() {
        // The actions fall into four groups: boot and power cycle; date and screen; package and
        // charging events; then external network access and two push services' broadcasts.
        String[] acs = new String[]{
            "android.intent.action.BOOT_COMPLETED",
            "android.intent.action.ACTION_SHUTDOWN",
            "android.intent.action.QUICKBOOT_POWERON",
            "android.intent.action.REBOOT",

            "android.intent.action.DATE_CHANGED",
            "android.intent.action.SCREEN_OFF",
            "android.intent.action.SCREEN_ON",

            "android.intent.action.PACKAGE_CHANGED",
            "android.intent.action.PACKAGE_REPLACED",
            "android.intent.action.PACKAGE_ADDED",
            "android.intent.action.PACKAGE_DATA_CLEARED",
            "android.intent.action.MY_PACKAGE_REPLACED",
            "android.intent.action.ACTION_POWER_CONNECTED",
            "android.intent.action.ACTION_POWER_DISCONNECTED",
            "android.intent.action.ACTION_BATTERY_OKAY",

            // 外网状态
            "wifi.intent.action.INTERNET_ACCESS_ENABLED",

            // 小米推送
            "com.xiaomi.push.service_started",
            // 百度推送
            "com.baidu.android.pushservice.action.METHOD"
            ,
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "Receiver action:" + intent.getAction();
        // No branch depends on the action, so whichever broadcast arrives, the same notification
        // runs, tagged "ExternalReceiver".
        PackageUtils.notifyAll(context, ExternalReceiver.class.getSimpleName());
    }
}
