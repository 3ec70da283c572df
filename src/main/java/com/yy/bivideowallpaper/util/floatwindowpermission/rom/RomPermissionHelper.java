package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

/**
 * ROM permission helper (showMiuiPermissionTip, isVivoFloatWindowRestricted); the same as
 * {@link RomUtils}.
 */
public class RomPermissionHelper extends RomUtils {
}
