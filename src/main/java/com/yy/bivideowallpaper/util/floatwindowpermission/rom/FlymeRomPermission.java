package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The floating-window permission on Flyme: checked through the app ops, granted by the user on
 * the ROM's permission screen (the app's system settings page when that screen can't be opened).
 */
public class FlymeRomPermission {

    public static boolean checkFloatWindowPermission(Context context) {
        return OppoUtils.isFloatWindowAllowed(context);
    }

    public static void applyFloatWindowPermission(Context context) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
