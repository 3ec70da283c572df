/*
 * Static helpers for the fluids feature: a stored on/off preference, a wallpaper-mode check, a
 * launch of the home screen and an exit routine. exitToWallpaper either applies wallpaper quietly
 * with the value 7, or, when that mode is already active, posts a hidden VisibleEvent and returns
 * to the launcher.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 水面特效开关帮助类
 */
public class FluidsToggleHelper {

    public static boolean isFluidsEnabled(){
        // Defaults to false when the preference was never written.
        return PreferenceUtils.getBooleanRes(R.string.pref_key_fluids_toggle_main, false);
    }

    public static boolean isLiveWallpaperSet(Context context){
        return WallpaperUtils.isModeSevenActive(context);
    }

    public static void setFluidsEnabled(boolean fluidsEnabled){
        PreferenceUtils.putBooleanRes(R.string.pref_key_fluids_toggle_main, fluidsEnabled);
    }

    public static void goToHomeScreen(Context context){
        Intent launcherIntent = new Intent();
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        launcherIntent.setAction(Intent.ACTION_MAIN);
        context.startActivity(launcherIntent);
    }

    public static void exitToWallpaper(Activity activity){

        // A null activity goes to the else branch, where the event is posted but no home launch
        // happens.
        if(activity != null && !WallpaperUtils.isModeSevenActive(activity)){

            if(WallpaperUtils.isModeOneSelected()){
                // The recover preference is set before switching away from the mode-one selection.
                PreferenceUtils.putBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, true);
            }
            WallpaperUtils.applyWallpaperQuiet(activity, null, 7);

        }else {
            EventBus.getDefault().post(new VisibleEvent(false));

            if(activity != null){
                goToHomeScreen(activity);
            }
        }

    }

}
