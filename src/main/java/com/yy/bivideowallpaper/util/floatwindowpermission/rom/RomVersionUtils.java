package com.yy.bivideowallpaper.util.floatwindowpermission.rom;

/**
 * ROM version lookups; the same as {@link RomUtils} (getEmuiVersion, getOppoRomVersion,
 * getVivoOsVersion).
 */
public class RomVersionUtils extends RomUtils {
}
