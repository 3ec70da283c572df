/*
 * Identifies the device maker or system skin from Build fields and from system properties read
 * with the getprop command. Each property check starts a new process through getSystemProperty,
 * and only the model string is cached. Property checks treat a null or empty result as absent and
 * return false rather than throw. isSpecialRom and isAnyKnownRom combine the single-brand checks
 * with OR.
 */
package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Read once at class load; isLetv and isSamsung match against this copy, while other methods
     * read Build.MODEL directly.
     */
    private static String model = Build.MODEL;

    //判断是否是定制Rom
    public static boolean isSpecialRom() {
        // Huawei counts only below API level O; the other brands count at any level.
        return isVivo()||isLetv()||(isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)||isSamsung();
    }

    public static boolean isGionee() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // The fingerprint is checked only when the manufacturer is empty, so a non-empty
        // manufacturer without the word decides false.
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.toLowerCase().contains("gionee");
        } else {
            String finger = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(finger)) {
                return finger.toLowerCase().contains("gionee");
            }
            return false;
        }
    }

    public static boolean isHuawei() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // Case-sensitive, unlike most checks here, so a lower-case manufacturer string does not
        // match.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
    }

    public static boolean isVibeUiV2(){
        String finger = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(finger)) {
            return finger.contains("VIBEUI_V2");
        } else {
            String buildVersion = getSystemProperty("ro.build.version.incremental");
            return !TextUtils.isEmpty(buildVersion) &&  buildVersion.contains("VIBEUI_V2");
        }
    }


    public static boolean isLetv() {
        // Case-sensitive match of "Le" anywhere in the cached model, excluding builds that report
        // VIBEUI_V2.
        return model.contains("Le")&&!isVibeUiV2();
    }

    public static boolean isRomUnsupported() {
        return false;
    }

    public static boolean isAnyKnownRom(){
        return isVivo() || isLetv() || isHuawei() || isOppo() || isMiui() || isSamsung() || isGionee() || isNubiaOrZte() || isFlyme();
    }



    public static boolean isFlyme() {
        String finger = getSystemProperty("ro.build.display.id");
        return !TextUtils.isEmpty(finger) && finger.toLowerCase().contains("flyme");
    }

    public static boolean isMiui() {
        String miuiName = getSystemProperty("ro.miui.ui.version.name");
        // True when the MIUI version property is set or when the brand property contains xiaomi.
        return !TextUtils.isEmpty(miuiName) || isXiaomi();
    }

    public static boolean isXiaomi() {
        String property = getSystemProperty("ro.product.brand");
        if (!TextUtils.isEmpty(property)) {
            return property.toLowerCase().contains("xiaomi");
        }
        return false;
    }

    public static boolean isOppo() {
        String property = getSystemProperty("ro.product.brand");
        if (!TextUtils.isEmpty(property)) {
            return property.toLowerCase().contains("oppo");
        }
        return false;
    }


    public static boolean isOppoAndroid7() {
        // Requires API level exactly 25; other levels on the same brand return false.
        return isOppo() && Build.VERSION.SDK_INT == 25;
    }


    public static boolean isColorOs3() {
        String property = getSystemProperty("ro.build.version.opporom");
        // Worked example: "V3.0" lower-cases to "v3.0" and matches, "3.1" matches by its prefix,
        // and "V5.2" matches neither test.
        if (!TextUtils.isEmpty(property)
                && (property.startsWith("3") || property.toLowerCase().contains("v3"))) {
            return true;
        }
        return false;
    }


    public static boolean isSamsung() {
        // Matches "SM" or "Galaxy" anywhere in the cached model, case-sensitive.
        return model.contains("SM") || model.contains("Galaxy");
    }

    public static boolean isVivoX20() {
        return isVivo() && !TextUtils.isEmpty(Build.MODEL)
                && Build.MODEL.contains("X20");
    }

    public static boolean isVivo() {
        String property = getSystemProperty("ro.vivo.os.name");
        if (!TextUtils.isEmpty(property)) {
            return property.toLowerCase().contains("funtouch");
        }
        return false;
    }

    public static boolean isNubiaOrZte() {
        String nubia = android.os.Build.MANUFACTURER;
        // Uses the same fallback order as isGionee: the fingerprint is checked only when the
        // manufacturer is empty.
        if (!TextUtils.isEmpty(nubia)) {
            return nubia.toLowerCase().contains("nubia") || nubia.toLowerCase().contains("zte");
        }
        String finger = Build.FINGERPRINT;
        if (!TextUtils.isEmpty(finger)) {
            return finger.toLowerCase().contains("nubia") || finger.toLowerCase().contains("zte");
        }
        return false;
    }

    public static boolean isMiui8() {
        return isMiui() && getMiuiVersion() == 8;
    }

    public static int getMiuiVersion() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(version)) {
            try {
                // Drops the first character and parses the rest, so "V8" gives 8 and "V10" gives
                // 10. Other non-digits cause a parse failure, which returns -1, as does a missing
                // property.
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                Log.e("RomUtils", "get miui version code error");
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取当前手机厂商 华为手机厂商便是HUAWEI
     *
     * @return 华为手机厂商便是HUAWEI
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 当前手机的型号 华为android 6.0,型号MHA-TL00。
     *
     * @return 手机的型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机操作系统版本
     * linux  4.4z。
     * <p>
     * VERSION.RELEASE:[6.0]
     * <p>
     * VERSION.INCREMENTAL:[c983b2bd85]
     * <p>
     * VERSION.SDK.NUMBER:[23]
     * <p>
     * VERSION.CODENAME:[REL]
     *
     * @return 手机操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取SIM卡运营商代码（MCC+MNC）
     *
     * @return 运营商代码
     */
    public static String getSimOperator() {
        // Uses the application context, so no caller context is needed; returns null when the
        // telephony service is unavailable.
        TelephonyManager tm = (TelephonyManager) AppContextUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperator() : null;
    }


    /**
     * 获取手机运营商名 返回与getSimOperator对应的名字，比如中国移动
     * 返回：
     * 中国联通、4G
     *
     * @return 运营商名
     */
    public static String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) AppContextUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperatorName() : null;
    }


    // 通过 getprop 读取系统属性，失败时返回 null
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process process = null;
        try {
            // Runs getprop with the name appended and keeps only the first output line. An
            // IOException returns null, and finally closes the reader and destroys the process
            // either way.
            process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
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
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

}
