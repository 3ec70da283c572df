package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folders, one per kind of file, on the external storage when it is there and in
 * the internal cache otherwise; and the free space left.
 */
public class AppCacheFileUtil {

    public enum CacheFileType {
        AndrTempCache("temp"),
        Upgrade("upgrade"),
        MATERIAL("material"),
        ExtLinkVideo("ext_link_video"),
        EDGE_MATERIAL("edge_material"),
        PET_MATERIAL("pet_material"),
        SKIN_SHOW_IMG("skin_show_img"),
        TRANSLUCENT_IMG("translucent_img"),
        COMING_SHOW_VIDEO("coming_show_video"),
        SWITCH_NET_VIDEO("switch_net_video"),
        WALLPAPER_VIDEO("wallpaper_video"),
        WALLPAPER_VIDEO_SCREENSHOT("wallpaper_video_screenshot"),
        WALLPAPER_PREVIEW("wallpaper_preview"),
        WALLPAPER_TRIM_VIDEO("wallpaper_trim_video"),
        WALLPAPER_EDITED_VIDEO("wallpaper_edited_video"),
        WALLPAPER_EDITED_VIDEO_SCREENSHOT("wallpaper_edited_video_screenshot"),
        WALLPAPER_3D_PARALLAX("wallpaper_3d_parallax"),
        WALLPAPER_FLOW_VIDEO("wallpaper_flow_video"),
        WALLPAPER_FLOW_MUSIC("wallpaper_flow_music");

        private final String folder;

        CacheFileType(String folder) {
            this.folder = folder;
        }
    }

    private static File getRootDir() {
        Context context = AppContextUtils.getAppContext();
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        return root != null ? root : context.getCacheDir();
    }

    /**
     * The folder of the given kind, made when missing; null when it can't be made.
     */
    public static File getCacheDir(CacheFileType type) {
        try {
            File dir = new File(getRootDir(), type.folder);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            return dir;
        } catch (Exception e) {
            return null;
        }
    }

    public static File getCacheDirectory(CacheFileType type) {
        return getCacheDir(type);
    }

    public static File getCacheFile(CacheFileType type) {
        return getCacheDir(type);
    }

    public static File getCacheFileDir(CacheFileType type) {
        return getCacheDir(type);
    }

    public static File a(CacheFileType type) {
        return getCacheDir(type);
    }

    /**
     * Free space of the cache storage in MB; -1 when there is no storage to write to.
     */
    public static long getAvailableSpace() {
        try {
            File root = getRootDir();
            if (root == null) {
                return -1;
            }
            return root.getUsableSpace() / (1024 * 1024);
        } catch (Exception e) {
            return -1;
        }
    }

    public static long getAvailableSize() {
        return getAvailableSpace();
    }

    public static long getSdCardAvailableSize() {
        return getAvailableSpace();
    }

    public static long a() {
        return getAvailableSpace();
    }
}
