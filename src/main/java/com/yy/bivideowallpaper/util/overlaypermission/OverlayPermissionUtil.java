/*
 * Checks and requests the permission to draw over other apps, routing by API level and by the ROM
 * that RomUtils reports. At API 23 and above, most devices use Settings.canDrawOverlays and the
 * system overlay settings screen, both reached by reflection. Below 23, each recognized ROM goes
 * to its own helper class. isOverlayAllowed first decides whether a real check is needed and
 * otherwise reports permission as granted. The check and request chains follow the same branch
 * order.
 */
package com.yy.bivideowallpaper.util.overlaypermission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.yy.bivideowallpaper.util.floatwindowpermission.rom.FlymeRomPermission;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.HuaweiRomPermission;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.MiuiRomPermission;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.OppoUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomUtils;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.SmartisanRomPermission;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.VivoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


public class OverlayPermissionUtil {

    public static boolean isOverlayAllowed(Context context) {
        boolean isOverlayAllowed;
        // A real check runs on MIUI at API 19 or above, on Flyme, outside API 19 to 24, or on a
        // special ROM. For example, an unlisted ROM at API 22 returns true without checking, while
        // at API 26 it is checked.
        if ((RomUtils.isMiuiRom() && Build.VERSION.SDK_INT >= 19)
                || RomUtils.isFlymeDevice()
                || !(19 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 24) || RomUtils.isSpecialRom()) {
            isOverlayAllowed = checkOverlayPermission(context);
        } else {
            isOverlayAllowed = true;
        }
        return isOverlayAllowed;
    }

    public static boolean isOverlayAllowedLegacy(Context context) {
        boolean isOverlayAllowed;
        // Differs from isOverlayAllowed only in requiring API above 19 for MIUI, so MIUI at
        // exactly API 19 returns true unchecked.
        if ((RomUtils.isMiuiRom() && Build.VERSION.SDK_INT > 19)
                || RomUtils.isFlymeDevice()
                || !(19 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 24) || RomUtils.isSpecialRom()) {
            isOverlayAllowed = checkOverlayPermission(context);
        } else {
            isOverlayAllowed = true;
        }
        return isOverlayAllowed;
    }
    public static boolean checkOverlayPermission(Context context) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // At API 23 and above, Flyme uses checkMiuiPermission, Vivo uses checkQikuPermission,
            // and every other device uses the reflective system check.
            if (RomUtils.isFlymeDevice()){
                flag = checkMiuiPermission(context);
            } else if (RomUtils.isVivoDevice()) {
                flag = checkQikuPermission(context);
            } else {
                flag = canDrawOverlaysReflect(context);
            }
        } else {
            // The first matching ROM test wins, so a device that passes several tests takes the
            // earliest branch.
            if(RomUtils.isMiuiRom()) {
                flag = checkHuaweiPermission(context);
            } else if(RomUtils.isFlymeDevice()) {
                flag = checkMiuiPermission(context);
            } else if(RomUtils.isHuaweiDevice()) {
                flag = checkFlymePermission(context);
            } else if(RomUtils.isQihooDevice()) {
                flag = checkSmartisanPermission(context);
            } else if(RomUtils.isOppoDevice()) {
                flag = checkOppoPermission(context);
            } else {
                flag = canDrawOverlaysReflect(context);
            }
        }
        return flag;
    }

    // Settings.canDrawOverlays is looked up reflectively so older SDKs still load this class
    public static boolean canDrawOverlaysReflect(Context context) {
        // Starts as true, so below API 23 or when reflection fails the permission is reported as
        // granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                canDrawOverlays.setAccessible(true);
                // The static method is invoked with a null receiver, and its Boolean result is
                // unboxed.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("", Log.getStackTraceString(e));
            }
        }
        return result;
    }
    public static void openOverlaySettings(Context context) {
        try {
            Class clazz = Settings.class;
            // The action constant is read reflectively, and its value becomes the intent action.
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "package:" URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("", Log.getStackTraceString(e));
        }
    }
    /**
     * Does nothing below API 23; failures inside openOverlaySettings are already logged there.
     */
    public static void requestOverlayPermissionOnM(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                openOverlaySettings(context);
            } catch (Exception e) {
                Log.e("", Log.getStackTraceString(e));
            }
        }
    }

    public static void requestOverlayPermission(Context context) {
        // Mirrors checkOverlayPermission: Flyme goes to requestMiuiPermission and Vivo to
        // requestQikuPermission.
        if (Build.VERSION.SDK_INT >= 23) {
            if (RomUtils.isFlymeDevice()) {
                requestMiuiPermission(context);
            } else {
                if (RomUtils.isVivoDevice()){
                    requestQikuPermission(context);
                } else {
                    requestOverlayPermissionOnM(context);
                }
            }
        } else {
            if (RomUtils.isMiuiRom()) {
                requestHuaweiPermission(context);
            } else if (RomUtils.isFlymeDevice()) {
                requestMiuiPermission(context);
            } else if (RomUtils.isHuaweiDevice()) {
                requestFlymePermission(context);
            } else if (RomUtils.isQihooDevice()) {
                requestSmartisanPermission(context);
            } else if (RomUtils.isOppoDevice()) {
                // Oppo below 23 opens the safe center permission list rather than the guide used
                // by openOppoPermission.
                requestOppoPermissionFallback(context);
            } else if (RomUtils.isVivoDevice()) {
                requestQikuPermission(context);
            }
        }
    }


    public static boolean shouldCheckOverlay(Context context) {
        boolean shouldCheck = true;
        // Non-special ROMs report true without any check.
        if (RomUtils.isSpecialRom()) {
            shouldCheck = OverlayPermissionUtil.checkOverlayPermission(context);
        }
        return shouldCheck;
    }


    private static boolean checkFlymePermission(Context context) {
        return FlymeRomPermission.checkFloatWindowPermission(context);
    }
    private static void requestFlymePermission(Context context) {
        FlymeRomPermission.applyFloatWindowPermission(context);
    }

    private static boolean checkMiuiPermission(Context context) {
        return MiuiRomPermission.checkFloatWindowPermission(context);
    }
    private static void requestMiuiPermission(Context context) {
        MiuiRomPermission.applyFloatWindowPermission(context);
    }

    private static boolean checkHuaweiPermission(Context context) {
        return HuaweiRomPermission.checkFloatWindowPermission(context);
    }
    private static void requestHuaweiPermission(Context context) {
        HuaweiRomPermission.applyFloatWindowPermission(context);
    }

    private static void requestOppoPermissionFallback(Context context) {
        OppoUtils.openSafeCenterPermissionList(context);
    }

    private static boolean checkOppoPermission(Context context) {
        return OppoUtils.isFloatWindowAllowed(context);
    }

    private static boolean checkSmartisanPermission(Context context) {
        return SmartisanRomPermission.checkFloatWindowPermission(context);
    }
    private static void requestSmartisanPermission(Context context) {
        SmartisanRomPermission.applyFloatWindowPermission(context);
    }

    private static void requestQikuPermission(Context context) {
        VivoUtils.openFloatWindowSettings(context);
    }

    private static boolean checkQikuPermission(Context context) {
        return VivoUtils.isFloatWindowPermissionGranted(context);
    }

    /**
     * The callback is passed straight to the guide; openOppoPermission uses the same guide with a
     * null callback.
     */
    public static void requestOppoPermissionWithCallback(Context context, OppoUtils.Callback callback) {
        OppoUtils.showOppoSafeGuide(context, callback);
    }
    public static void openOppoPermission(Context context) {
        OppoUtils.showOppoSafeGuide(context, null);
    }

}
