package com.duowan.bi.bibaselib.util.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Android system pages the app sends the user to.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /**
     * Opens the page where the app may be allowed to show over other apps and the lock screen: the
     * MIUI permission editor where there is one, else the system's overlay permission page, else
     * the app's settings page.
     */
    public static void applicationOverlay(Activity activity) {
        if (activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR");
        miui.putExtra("extra_pkgname", pkg);
        Intent[] candidates = {
                miui,
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + pkg)),
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null))
        };
        for (Intent intent : candidates) {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                continue;
            }
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // try the next page
            }
        }
    }
}
