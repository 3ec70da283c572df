package com.yy.bivideowallpaper.util;

import android.os.Build;

/**
 * Device model checks; the ROM checks are those of {@link RomUtils} (isVivoX20 and the rest).
 */
public class DeviceUtils extends RomUtils {

    public static boolean isOppoR9sk() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("R9SK") && isOppo();
    }
}
