/*
 * Talks to a separate wallpaper plugin app. It reads the plugin's install state and version and
 * checks whether the plugin's video wallpaper service is the active live wallpaper. It sends
 * commands as ContentResolver.update calls on paths under the plugin's authority. Every public
 * sender first calls isPluginWallpaperActive and returns silently when the plugin is not the
 * current wallpaper. setVideoWallpaper updates a running plugin in place, or otherwise launches
 * the plugin's set-wallpaper activity with the same values as extras. The server switch state and
 * the first-time-set flag are kept in preferences.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.datetime.helper.WallpaperHelper;
import com.yy.bivideowallpaper.biz.liquid.view.LiquidWallpaperHelper;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

public class PluginUtils {

    /**
     * Serves as both the provider authority and the plugin's package name; isPluginInstalled
     * passes it as a package name.
     */
    public final static String AUTHORITY = "cn.show.wallpaperplugin";

    /**
     * Values stored under the server switch preference. DEFAULT is returned when nothing has been
     * stored. WallpaperSetHelper.setWallpaper switches on the same numbers as literals.
     */
    public interface ServerSwitchState {
        int OFF = 0;

        int ON = 1;

        int DEFAULT = 2;
    }

    static public void sendDesktopPreviewQuit(Context context, ContentValues values) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            // The caller's values go to the provider unchanged; quitDesktopPreview passes an empty
            // set.
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/desktopPreviewQuit"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no active-wallpaper check of its own; setDoubleClickToPreview performs that check before
     * calling it.
     */
    private static void updateDoubleClickToPreview(Context context, boolean isOpen) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("double_click_to_preview", isOpen);
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/doubleClickToPreview"), contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void quitDesktopPreview(Context context) {
        ContentValues values = new ContentValues();
        sendDesktopPreviewQuit(context, values);
    }

    /**
     * Unlike the other senders, this update is not wrapped in try/catch, so an exception from the
     * provider reaches the caller.
     */
    public static void sendWallpaperVisible(Context context, boolean visible) {
        if (!isPluginWallpaperActive(context)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("content_desktop_wallpaper_visible", visible);
        context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/wallpaperVisibleEvent"), contentValues, null, null);
    }

    public static void sendVideoLockOnResume(Context context) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            ContentValues values = new ContentValues();
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/videoLockOnResume"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendVideoLockOnStop(Context context) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            ContentValues values = new ContentValues();
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/videoLockOnStop"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendVideoLockSetSuccess(Context context) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            ContentValues values = new ContentValues();
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/videoLockSetSuccess"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendWallpaperSwitch(Context context, boolean isOn) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("wallpaper_switch", isOn);
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/wallpaperSwitch"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static public void setDoubleClickToPreview(Context context, boolean open) {
        if (!isPluginWallpaperActive(context)) {
            return;
        }
        updateDoubleClickToPreview(context, open);
    }

    /**
     * Reached only through setVideoWallpaper. VisibleEvent is posted only after update returns
     * without throwing.
     */
    private static void sendSetWallpaper(Context context, ContentValues values) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/setWallpaper"), values, null, null);
            EventBus.getDefault().post(new VisibleEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks whether the package is present by name. getPluginVersionCode reads the same package but
     * reports 0 when it is absent.
     */
    public static boolean isPluginInstalled() {
        return AppContextUtils.isPackageInstalled(AUTHORITY, 0);
    }


    /**
     * The flag defaults to true in isFirstTimeSetWallpaper, so writing false makes every later
     * check report false.
     */
    public static void markFirstTimeSetDone() {
        PreferenceUtils.putBooleanRes(R.string.pre_key_show_set_wallpaper_first_time, false);
    }

    public static void sendVolume(Context context, float volume) {
        try {
            if (!isPluginWallpaperActive(context)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("wallpaper_volume", volume);
            context.getContentResolver().update(Uri.parse("content://" + AUTHORITY + "/volume"), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes mode 6 only when one of the host's own wallpaper types is currently active; otherwise
     * the stored mode is left unchanged.
     */
    private static void setWallpaperModeIfNeeded(Context context) {
        if (WallpaperHelper.isWallpaperActive(context)
                || LiquidWallpaperHelper.isVideoWallpaperActive(context)
                || ParallaxWallpaperUtils.isVideoWallpaperActive(context)
                || WallpaperUtils.isVideoWallpaperActive(context)) {
            PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_mode, 6);
        }
    }


    /**
     * Only ON counts. OFF and an unset preference (DEFAULT) both give false.
     */
    public static boolean isPluginServerSwitchOn() {
        return ServerSwitchState.ON == getPluginServerSwitchState();
    }


    public static int getPluginServerSwitchState() {
        return PreferenceUtils.getIntRes(R.string.pre_key_show_plugin_server_switch_state, ServerSwitchState.DEFAULT);
    }

    /**
     * Both the package and the service class must match. Any other live wallpaper gives false, and
     * so does a static wallpaper, because getWallpaperInfo then returns null.
     */
    public static boolean isPluginWallpaperActive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo wi = wm.getWallpaperInfo();
        if (wi != null) {
            if (wi.getPackageName().equals("cn.show.wallpaperplugin")
                    && wi.getServiceName().equals("cn.show.wallpaperplugin.service.VideoWallpaperService")) {
                return true;
            }
            return false;
        }
        return false;
    }


    public static void setVideoWallpaper(Context context, String videoFilePath, float volume) {
        // The path is stored on both branches. ShowHostProvider reads it back later when it starts
        // the desktop preview.
        WallpaperUtils.setWallpaperVideoPath(videoFilePath);
        // The plugin is already the active wallpaper, so the new path and volume go over the
        // provider and its setup screen is not opened again.
        if (isPluginWallpaperActive(context)) {
            ContentValues values = new ContentValues();
            values.put("content_video_path", videoFilePath);
            values.put("content_volume", volume);
            PluginUtils.sendSetWallpaper(context, values);
        } else {
            try {
                PluginUtils.setWallpaperModeIfNeeded(context);
                // The double-click setting defaults to on when unset. It is sent only on this
                // launch path; later changes go through setDoubleClickToPreview.
                boolean doubleClickToPreview = PreferenceUtils.getBooleanRes(R.string.pre_key_double_click_preview_switch, true);
                Intent intent = new Intent();
                intent.putExtra("content_video_path", videoFilePath)
                        .putExtra("content_volume", volume)
                        .putExtra("content_double_click_to_preview", doubleClickToPreview)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setClassName("cn.show.wallpaperplugin",
                                "cn.show.wallpaperplugin.activity.SetWallpaperActivity");

                // NEW_TASK allows starting from a non-activity context. If the plugin activity is
                // missing, startActivity throws, and the exception is caught and printed.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPluginServerSwitchState(int state) {
        PreferenceUtils.putIntRes(R.string.pre_key_show_plugin_server_switch_state, state);
    }

    /**
     * 获取插件的版本
     */
    public static int getPluginVersionCode(Context context) {
        // Returns 0 when the plugin is not installed: getPackageInfo then throws
        // NameNotFoundException, which is caught here.
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo("cn.show.wallpaperplugin", 0);
            if (info != null)
                versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Stays true until markFirstTimeSetDone writes false.
     */
    public static boolean isFirstTimeSetWallpaper() {
        return PreferenceUtils.getBooleanRes(R.string.pre_key_show_set_wallpaper_first_time, true);
    }
}
