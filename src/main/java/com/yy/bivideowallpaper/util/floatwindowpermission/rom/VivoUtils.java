/*
 * Opens the screen where the float window permission is granted, chosen by API level and the OS
 * version from RomUtils. Where RomUtils reports the float window as restricted, opening a detail
 * screen stores FLOAT_WINDOW_PERMISSION_SETTING_OPENED in PreferenceUtils, and the granted check
 * reads a stored state instead of asking the system.
 */
package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.overlaypermission.OverlayPermissionUtil;

public class VivoUtils {

    public static void openVivoPermissionSettings(final Context context) {
        // API 27 opens the permission manager tab and records SETTING_OPENED; if that fails, the
        // general settings screen opens without recording anything.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            Intent intent = new Intent();
            try {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"));
                context.startActivity(intent);
                PreferenceUtils.putIntRes(R.string.pref_key_guard_float_window_permission_state, AppConstants.FLOAT_WINDOW_PERMISSION_SETTING_OPENED);
            } catch (Exception ignored) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } else if (Build.VERSION.SDK_INT >= 21 && RomUtils.getVivoOsVersion() >= 2 && RomUtils.getVivoOsVersion() < 3) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            OverlayPermissionUtil.openOverlaySettings(context);
        }
    }

    public static void openFloatWindowSettings(Context context) {
        if (RomUtils.isVivoFloatWindowRestricted()) {
            openSoftPermissionDetail(context);
        } else {
            openVivoPermissionSettings(context);
        }
    }

    public static boolean isFloatWindowPermissionGranted(Context context) {
        if (RomUtils.isVivoFloatWindowRestricted()) {
            // The default 0 applies when nothing was stored, and the result is true only when the
            // stored value equals FLOAT_WINDOW_PERMISSION_GRANTED.
            int permissionState = PreferenceUtils.getIntRes(R.string.pref_key_guard_float_window_permission_state, 0);
            return permissionState == AppConstants.FLOAT_WINDOW_PERMISSION_GRANTED;
        } else {
            return OverlayPermissionUtil.canDrawOverlaysReflect(context);
        }
    }

    public static void openSoftPermissionDetail(Context context) {
        try {
            context.startActivity(buildSoftPermissionIntent(context));
            // Recorded only after startActivity returned without error.
            PreferenceUtils.putIntRes(R.string.pref_key_guard_float_window_permission_state, AppConstants.FLOAT_WINDOW_PERMISSION_SETTING_OPENED);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback never calls back into this method, so failures cannot loop.
            openVivoPermissionSettings(context);
        }
    }

    private static Intent buildSoftPermissionIntent(Context context) {
        Intent intent = new Intent();
        // Both target screens receive this app's package name under the packagename extra.
        intent.putExtra("packagename", context.getPackageName());
        // API 25 and above use the permission manager component, and older levels use the security
        // app's component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        } else {
            intent.setComponent(new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
        }
        return intent;
    }
}
