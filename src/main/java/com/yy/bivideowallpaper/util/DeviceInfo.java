/*
 * Reports device brand, model and OS release with all whitespace stripped, and holds total RAM and
 * data-partition size in megabytes. The two totals stay 0 until loadMemoryInfo and loadStorageInfo
 * are called; their getters only return the last loaded values.
 */
package com.yy.bivideowallpaper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static long totalStorage = 0;
    private static long totalMemory = 0;

    private static String removeWhitespace(String s) {
        // Null becomes an empty string; every whitespace character is removed, so Pixel 5 becomes
        // Pixel5.
        if (s != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(s);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    public static String getBrand() {
        return removeWhitespace(Build.BRAND);
    }

    public static String getManufacturer() {
        return removeWhitespace(Build.MANUFACTURER);
    }

    public static String getDeviceInfo() {
        StringBuilder buf = new StringBuilder();
        buf.append(getBrand()).append("#").append(getModel()).append("#").append(getOsVersion());
        return buf.toString();
    }

    public static String getModel() {
        return removeWhitespace(Build.MODEL);
    }

    public static long getTotalStorage() {
        return totalStorage;
    }

    public static long getTotalMemory() {
        return totalMemory;
    }

    public static void loadMemoryInfo() {
        Context context = AppContextUtils.getAppContext();
        if (context != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager manager = (ActivityManager) AppContextUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                manager.getMemoryInfo(info);//获取内存信息
                // totalMem is in bytes and two divisions by 1024 give megabytes, e.g. 4294967296
                // becomes 4096; with no context or manager the previous value is kept.
                totalMemory = info.totalMem / 1024 / 1024;
            }
        }
    }

    public static void loadStorageInfo() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Block count times block size gives the data partition's bytes, computed in long, then
        // converted to megabytes.
        totalStorage = totalBlocks * blockSize / 1024 / 1024;
    }

    public static String getOsVersion() {
        return removeWhitespace(android.os.Build.VERSION.RELEASE);
    }

}
