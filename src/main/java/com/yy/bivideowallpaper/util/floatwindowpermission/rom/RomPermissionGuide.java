package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

/**
 * ROM permission guide (showMiuiPermissionTip, isVivoFloatWindowRestricted); the same as
 * {@link RomUtils}.
 */
public class RomPermissionGuide extends RomUtils {
}
