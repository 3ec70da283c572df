/*
 * Static helpers for the date-time wallpaper: an on/off toggle kept in PreferenceUtils, an active
 * check delegated to WallpaperUtils mode five, a home-screen launch and the apply step.
 * applyWallpaper starts the apply with request code 5, which
 * DateTimePreviewActivity.onActivityResult checks before calling goHome.
 */
package com.yy.bivideowallpaper.biz.datetime.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

public class WallpaperHelper {


    public static boolean isDateTimeEnabled() {
        // The toggle is a stored preference, separate from whether the wallpaper is active; it
        // defaults to false.
        return PreferenceUtils.getBooleanRes(R.string.pref_key_datetime_toggle_main, false);
    }

    public static boolean isWallpaperActive(Context context) {
        return WallpaperUtils.isModeFiveActive(context);
    }

    public static void setDateTimeEnabled(boolean enabled) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_datetime_toggle_main, enabled);
    }

    public static void goHome(Context context) {
        Intent homeIntent = new Intent();
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setAction(Intent.ACTION_MAIN);
        context.startActivity(homeIntent);
    }

    /**
     * The wallpaper is applied only when mode five (date-time) is not active. Otherwise nothing is applied and
     * the user is sent home.
     */
    public static void applyWallpaper(Activity activity) {
        if (activity != null && !WallpaperUtils.isModeFiveActive(activity)) {
            if (WallpaperUtils.isModeOneSelected()) {
                // When mode one is selected, the recover-video-wallpaper flag is set to true
                // before the date-time wallpaper is applied.
                PreferenceUtils.putBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, true);
            }
            WallpaperUtils.applyWallpaperQuiet(activity, null, 5);
        } else {
            // VisibleEvent(false) is posted even when activity is null; only goHome needs the
            // activity.
            EventBus.getDefault().post(new VisibleEvent(false));
            if (activity != null) {
                goHome(activity);
            }
        }
    }




    public static void clearPendingPath(String wallpaperPath) {
    }
}
