/*
 * Leads the user to a power-saving settings screen on one ROM family and decides whether a
 * power-protection tip is still needed. openPowerSettings targets a vendor power screen for ROM
 * versions from 3.0 up to but not including 4.0 and general Settings for other versions of that
 * family. Whenever the first start throws, the catch opens general Settings instead.
 */
package com.yy.bivideowallpaper.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.common.AppConstants;

public class OppoPowerUtils {
    public static void openPowerSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (RomUtils.isOppo()) {
                // The range is half-open: 3.0 and 3.5 use the vendor screen, 4.0 does not.
                if (3.0f <= com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomUtils.getOppoRomVersion() && com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomUtils.getOppoRomVersion() < 4.0f) {
                    //部分ROM3.0适配
                    ComponentName componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
                    intent.setComponent(componentName);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback start is outside any try, so a failure here reaches the caller.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /* 是否无需显示oppo手机的省电保护提示*/
    public static boolean isPowerProtectUnneeded() {
        // True when the stored state has reached the threshold, the device is not of that family,
        // or the OS is below API 21; any one of these suffices.
        return PreferenceUtils.getIntRes(R.string.pref_key_oppo_sdk21_power_protect_state, 0) >= AppConstants.POWER_PROTECT_STATE_THRESHOLD
                || !com.yy.bivideowallpaper.util.floatwindowpermission.rom.RomUtils.isOppoDevice()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }


    /** The same as isPowerProtectUnneeded: true when the power-protection tip need not show. */
    public static boolean needsPowerProtect() {
        return isPowerProtectUnneeded();
    }
}
