/*
 * Opens a vendor auto-start management screen, picking the target activity from RomUtils' ROM
 * checks and the version read by RomVersionUtils. It falls back to generic system settings when no
 * specific screen applies or the launch throws. openAutoStartSettings builds and starts the
 * intent, and its catch hands over to openFallbackSettings, which tries the Oppo 2.x screens one
 * after another. isAutoStartAllowed separately reports the saved auto-start state from
 * preferences.
 */
package com.yy.bivideowallpaper.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomVersionUtils;

/**
 * @desc : 自启动权限帮助类
 */
public class AutoStartPermissionHelper {
    public static void openAutoStartSettings(Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets a non-Activity context start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName componentName = null;
            if (RomUtils.isMiui()) {
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                //华为
            } else if (RomUtils.isHuawei()) {
                // EMUI versions map by half-open ranges: 3.x, 4.0 up to 7.0, and 8.x each get
                // their own activity, so for example 5.1 opens StartupNormalAppListActivity.
                // Versions 7.x, 9 and above, and anything below 3 fall through to generic
                // settings.
                if (3.0 <= RomVersionUtils.getEmuiVersion() && RomVersionUtils.getEmuiVersion() < 4.0) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                } else if (4.0 <= RomVersionUtils.getEmuiVersion() && RomVersionUtils.getEmuiVersion() < 7.0) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } else if (8.0 <= RomVersionUtils.getEmuiVersion() && RomVersionUtils.getEmuiVersion() < 9.0) {
                    componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                } else {//其他
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                //vivo
            } else if (RomUtils.isVivo()) {
                // vivo 3.x opens the permission manager; vivo 2.x opens the iqoo security app only
                // from Lollipop on and otherwise opens generic settings.
                if (3.0f <= RomVersionUtils.getVivoOsVersion() && RomVersionUtils.getVivoOsVersion() < 4.0f) {
                    componentName = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                } else if (2.0f <= RomVersionUtils.getVivoOsVersion() && RomVersionUtils.getVivoOsVersion() < 3.0f) {//vivo
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
                    } else {
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    }
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
            } else if (RomUtils.isOppo()) {
                if (3.0f <= RomVersionUtils.getOppoRomVersion() && RomVersionUtils.getOppoRomVersion() < 4.0f) {
                    componentName = new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
                } else if (2.0f <= RomVersionUtils.getOppoRomVersion() && RomVersionUtils.getOppoRomVersion() < 3.0f) {//oppo
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        componentName = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity");
                    } else {//其他
                        componentName = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
                    }
                } //其他
                else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
            }

            // On a ROM that matches none of the four checks, componentName stays null and the
            // intent has no action, so the start fails and the catch routes to
            // openFallbackSettings.
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openFallbackSettings(context);
        }
    }

    /**
     * On Oppo ROM 2.x it tries the color.safecenter screen and, if that throws, the oppo.safe
     * screen; errors there are only printed. Every other case opens Settings.ACTION_SETTINGS with
     * no catch, so a failure there propagates out of openAutoStartSettings.
     */
    private static void openFallbackSettings(Context context) {
        if (RomUtils.isOppo() && 2.0f <= RomVersionUtils.getOppoRomVersion() && RomVersionUtils.getOppoRomVersion() < 3.0f) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity"));

                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity"));

                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    /**
     * 该方法用于判断允许自启动
     */
    public static boolean isAutoStartAllowed() {
        // Returns false only when all three hold: an Oppo ROM, API 24 or higher, and a stored
        // state (0 when unset) below AUTO_START_STATE_GRANTED. Any non-Oppo device returns true
        // whatever is stored.
        return PreferenceUtils.getIntRes(R.string.pref_key_oppo_above_sdk24_auto_start_state, 0) >= AppConstants.AUTO_START_STATE_GRANTED
            || !RomUtils.isOppo() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
