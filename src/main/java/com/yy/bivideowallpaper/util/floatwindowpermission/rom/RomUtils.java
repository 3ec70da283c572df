/*
 * Identifies the device vendor and ROM and reads ROM version numbers, mostly from system
 * properties read by getSystemProperty, which spawns a getprop process and returns the first line
 * of its output. Each property-based check therefore starts a process and blocks until that line
 * is read, while Build.MANUFACTURER checks do not. The version getters parse the property text and
 * fall back to a fixed number on any failure. showMiuiPermissionTip combines a ROM check with a
 * delayed launch of a tip activity.
 */
package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixtebex.lang.utils.TaskExecutor;
import com.yy.bivideowallpaper.biz.MiuiFloatWindowPermissionTipActivity;
import com.yy.bivideowallpaper.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Returns null on an IO error or when the process prints nothing; the finally block closes the
     * reader and destroys the process on both paths.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("RomUtils", "Exception while closing InputStream", e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean isHuaweiDevice() {
        // Case-sensitive match against the manufacturer string.
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            return true;
        }
        return false;
    }

    public static boolean isFlymeDevice() {
        String displayId = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        // The lower-cased test alone covers every case the first test matches.
        return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
    }

    public static boolean isMiuiRom() {
        // A non-empty version-name property or a matching product brand each suffice.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) || isXiaomiDevice();
    }

    public static boolean isOppoDevice() {
        // Only the two spellings shown match.
        if (Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo")) {
            return true;
        }
        return false;
    }

    public static boolean isVivoDevice() {
        String osName = getSystemProperty("ro.vivo.os.name");
        return !TextUtils.isEmpty(osName) && osName.toLowerCase().contains("funtouch");
    }

    public static boolean isVivoFloatWindowRestricted() {
        if (!isVivoDevice()) {
            return false;
        }

        int apiVersion = Build.VERSION.SDK_INT;

        // API 26 or 27 always counts as restricted, and API 25 counts unless DeviceUtils.isVivoX20
        // is true; any other level, such as 28, returns false.
        if (apiVersion == Build.VERSION_CODES.O_MR1 || apiVersion == Build.VERSION_CODES.O) {
            return true;
        } else if (apiVersion == Build.VERSION_CODES.N_MR1 && !DeviceUtils.isVivoX20()) {
            return true;
        }

        return false;
    }

    public static boolean isHuaweiRomUnsupported() {
        isHuaweiDevice();
        return false;
    }

    public static boolean isMiuiRomUnsupported() {
        isMiuiRom();
        return false;
    }

    public static boolean isSpecialRom() {
        // The three *Unsupported helpers each return false after running their detector, so the
        // result is decided by isOppoAboveAndroid5 alone.
        return isOppoAboveAndroid5() || isVivoRomUnsupported() || isMiuiRomUnsupported() || isHuaweiRomUnsupported();
    }

    public static boolean isOppoAboveAndroid5() {
        return isOppoDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVivoRomUnsupported() {
        isVivoDevice();
        return false;
    }

    public static double getEmuiVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            int start = 0;
            // The version starts after the first underscore, or else after the first space; with
            // neither, indexOf gives -1 and start becomes 0.
            if (emuiVersion.contains("_")) {
                start = emuiVersion.indexOf("_");
            } else {
                start = emuiVersion.indexOf(" ");
            }
            start++;
            // Takes up to three characters. Example: the property ABC_4.1 puts the underscore at
            // 3, giving start 4, end 7, substring 4.1 and result 4.1.
            int end = start + 3;
            if (emuiVersion.length() < end) {
                end = emuiVersion.length();
            }
            return Double.parseDouble(emuiVersion.substring(start, end));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null property or an unparsable slice ends here with 8.0.
        return 8.0f;
    }

    //ro.build.version.opporom=V1.7
    public static float getOppoRomVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.build.version.opporom");
            if (emuiVersion != null) {
                // Characters 1 to 3 are parsed and the first character is skipped; a value shorter
                // than four characters throws, and like a missing property it yields 3.0.
                String version = emuiVersion.substring(1, 4);
                return Float.parseFloat(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3.0f;
    }

    public static float getVivoOsVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.vivo.os.version");
            // The whole property must parse as a float; a null or non-numeric value returns 3.
            return Float.parseFloat(emuiVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    public static boolean isMiuiAboveAndroid6() {
        return isMiuiRom() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isXiaomiDevice() {
        String brand = getSystemProperty("ro.product.brand");
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("xiaomi");
    }


    public static boolean isQihooDevice() {
        // Either manufacturer substring is enough.
        if (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360")) {
            return true;
        }
        return false;
    }

    public static void showMiuiPermissionTip(final Context context, final int tipType) {
        // Acts only when isMiuiRom holds and the API is 23 or higher; the tip activity starts 800
        // ms later on the main handler, which holds the given context until then.
        if (!isMiuiAboveAndroid6()) {
            return;
        }

        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MiuiFloatWindowPermissionTipActivity.start(context, tipType);
            }
        }, 800);
    }
}
