/*
 * Reacts to a package name by calling the app's floating-window, coming-show, translucent-show and
 * pet starters, each given the context and the package name. It also offers checks for whether a
 * package is this app or a telephony component.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.bivideowallpaper.biz.pet.PetManager;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowHelper;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;

public class PackageUtils {

    /**
     * Calls the four starters in a fixed order, with no condition of its own.
     */
    public static void notifyAll(Context context, String packageName) {
        FloatWindowPermissionHelper.autoStartFloatWindow(context, packageName);
        ComingShowUtil.autoStartIfEnabled(context, packageName);
        TranslucentShowHelper.autoStartShow(context, packageName);
        PetManager.autoStartPet(context, packageName);
    }


    public static void notifyIfEnabled(Context context, String packageName) {
        // Makes the same four calls, but only on an Oppo ROM; elsewhere it does nothing.
        if (RomUtils.isOppo()) {
            FloatWindowPermissionHelper.autoStartFloatWindow(context, packageName);
            ComingShowUtil.autoStartIfEnabled(context, packageName);
            TranslucentShowHelper.autoStartShow(context, packageName);
            PetManager.autoStartPet(context, packageName);
        }
    }


    public static void onNoop(Context context, String packageName) {
    }

    /**
     * Matches this app's package name ignoring case; a null packageName gives false.
     */
    public static boolean isSelfPackage(Context context, String packageName) {
        String appPackageName = context.getApplicationContext().getPackageName();
        return !TextUtils.isEmpty(appPackageName) && appPackageName.equalsIgnoreCase(packageName);
    }

    public static boolean isTelephonyPackage(Context context, String packageName) {
        // Exact system names match ignoring case, and any name containing "telecom" or "telephony"
        // (case-sensitive) also counts, so "com.example.telephony.ui" is true; null gives false.
        boolean isTelephony = !TextUtils.isEmpty(packageName) && ("com.android.server.telecom".equalsIgnoreCase(packageName) ||
                "com.android.server.telephony".equalsIgnoreCase(packageName));
        return isTelephony || (packageName != null && (packageName.contains("telecom") || packageName.contains("telephony")));
    }

}
