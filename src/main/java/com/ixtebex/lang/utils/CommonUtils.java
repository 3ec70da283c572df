package com.ixtebex.lang.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the library layer (NetUtils, DiskCache, WupMaster).
 * The application sets it through init (WupMaster.init does so too); until then the context
 * of the running application is looked up from the framework.
 */
public class CommonUtils {

    private static Context appContext;

    private static PackageInfo packageInfo;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        if (appContext == null) {
            try {
                // android.app.ActivityThread is hidden, so it is reached by reflection.
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception e) {
                BoxLog.error("CommonUtils", "no application context: " + e);
            }
        }
        return appContext;
    }

    /**
     * This app's own package info, looked up once. Null when it cannot be read.
     */
    public static PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            Context context = getContext();
            if (context != null) {
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packageInfo;
    }
}
