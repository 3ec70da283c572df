/*
 * Static helpers for the parallax wallpaper: flags and paths stored in preferences, applying or
 * cancelling the wallpaper, and housekeeping on downloaded zips and cache files.
 * isVideoWallpaperActive defers to the mode three check in WallpaperUtils. applyParallaxWallpaper
 * either notifies listeners and goes home when mode three is already active, or records whether
 * mode 1 should be restored later and then applies mode three.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.ContentEvent;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.view.BiAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;

public class ParallaxWallpaperUtils {

    /**
     * 是否启用 3D开关
     */
    public static boolean isParallaxEnabled() {
        return PreferenceUtils.getBooleanRes(R.string.pref_key_parallax_toggle_main, false);
    }

    public static boolean isVideoWallpaperActive(Context context) {
        return WallpaperUtils.isModeThreeActive(context);
    }

    public static boolean isCurrentWallpaper(String target) {
        // Without this check an empty target would match the "" default that getWallpaperPath
        // returns when no path is stored.
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return target.equals(getWallpaperPath());
    }

    /**
     * 设置视频3D壁纸路径
     */
    public static void setWallpaperPath(String wallpaperPath) {
        PreferenceUtils.putStringRes(R.string.pref_key_parallax_wallpaper_path, wallpaperPath);
    }

    public static void setParallaxEnabled(boolean active) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_parallax_toggle_main, active);
    }

    /**
     * 获取3D壁纸路径
     */
    public static String getWallpaperPath() {
        return PreferenceUtils.getStringRes(R.string.pref_key_parallax_wallpaper_path, "");
    }

    public static void goHome(Context context) {
        // Starts the launcher through ACTION_MAIN with CATEGORY_HOME.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setAction(Intent.ACTION_MAIN);
        context.startActivity(intent);
    }

    /**
     * Counts entries by walking the enumeration. Returns 0 for an empty path, a file that cannot
     * be opened or an error before the walk, and a partial count if the walk fails midway. The
     * finally block closes the file whenever it was opened.
     */
    public static int countZipEntries(String zipPath) {
        int count = 0;
        ZipFile zipFile = null;

        try {
            if (TextUtils.isEmpty(zipPath)) {
                return 0;
            }

            zipFile = openZipFile(zipPath);

            if (zipFile != null) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                if (entries != null) {
                    while (entries.hasMoreElements()) {
                        entries.nextElement();
                        count++;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return count;
    }

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must check the
     * result.
     */
    public static ZipFile openZipFile(String zipFileName) {
        try {
            ZipFile zipFile = new ZipFile(zipFileName);

            return zipFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void applyParallaxWallpaper(final Activity activity) {
        // 如果当前壁纸不是3D壁纸，则立即应用3D壁纸
        if (activity == null || WallpaperUtils.isModeThreeActive(activity)) {
            // A null activity also takes this branch: the event is posted, but no navigation
            // happens.
            EventBus.getDefault().post(new ContentEvent(ParallaxWallpaperUtils.getWallpaperPath()));
            if (activity != null) {
                ParallaxWallpaperUtils.goHome(activity);
            }
        } else {
            if (WallpaperUtils.isModeOneSelected()) {
                // Remembers that mode 1 was selected, so switching the toggle off later reapplies
                // that video wallpaper.
                PreferenceUtils.putBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, true);
            }

            // The path passed is null, so the file used for mode three is not chosen here.
            WallpaperUtils.applyWallpaperQuiet(activity, null, 3);
        }
    }

    /**
     * 询问是否取消当前的3D壁纸设置
     */
    public static void showCancelDialog(final Activity activity, final MethodInvoke.Func func) {
        final BiAlertDialog dialog = new BiAlertDialog(activity);
        dialog.setTitleText(R.string.str_cancel_parallax_current_set).setCancelText(R.string.str_no)
                .setOkText(R.string.str_yes)
                .setDialogCancelable(false)
                .setCancelTextColor(0xff333333)
                .setOkTextColor(0xff333333);

        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 1 clears the stored path and the wallpaper and runs func; any
                // other button just dismisses the dialog.
                if (which == 1) {
                    ParallaxWallpaperUtils.setWallpaperPath(null);
                    WallpaperUtils.clearWallpaper(activity);

                    func.invoke();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static boolean isCacheWallpaper(File wallpaper) {
        // True only when both files exist and have the same absolute path.
        File cacheFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.WALLPAPER_3D_PARALLAX);

        return wallpaper != null && wallpaper.exists()
                && cacheFile != null
                && cacheFile.exists()
                && wallpaper.getAbsolutePath().equals(cacheFile.getAbsolutePath());
    }

    public static void clearOldCacheFiles(Context context, File cacheFileDir) {
        if (context == null || cacheFileDir == null || !cacheFileDir.exists() || !cacheFileDir.isDirectory()) {
            return;
        }

        String currentWallpaper = null;

        // The current wallpaper is kept only while mode three is active; otherwise every entry
        // except .nomedia is deleted.
        if (ParallaxWallpaperUtils.isVideoWallpaperActive(context)) {
            currentWallpaper = ParallaxWallpaperUtils.getWallpaperPath();
        }

        File[] files = cacheFileDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            if ((currentWallpaper == null || !currentWallpaper.equals(file.getAbsolutePath()))
                    && !".nomedia".equals(file.getName())) {
                if (file != null && file.exists()) {
                    // Each remaining entry in the directory is passed to deleteFileContents.
                    FileUtils.deleteFileContents(file);
                }
            }
        }
    }

}
