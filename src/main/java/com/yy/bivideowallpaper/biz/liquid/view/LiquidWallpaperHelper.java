/*
 * Static helpers for the liquid wallpaper feature. They read and write the stored main toggle, ask
 * WallpaperUtils whether mode four is active, set the LiquidSettings paper path, and send the user
 * to the home screen. exitLiquidWallpaper uses these to either leave the liquid wallpaper or apply
 * it.
 */
package com.yy.bivideowallpaper.biz.liquid.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dralavo.liquidfun.wallpaper.LiquidSettings;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ebevent.VisibleEvent;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

public class LiquidWallpaperHelper {

  public static boolean isToggleOn() {
    return PreferenceUtils.getBooleanRes(R.string.pref_key_liquid_toggle_main, false);
  }

  /**
   * Delegates to WallpaperUtils.isModeFourActive; the panel treats this result as the source of
   * truth for its toggle.
   */
  public static boolean isVideoWallpaperActive(Context context) {
    return WallpaperUtils.isModeFourActive(context);
  }

  public static void setToggleOn(boolean isOn) {
    PreferenceUtils.putBooleanRes(R.string.pref_key_liquid_toggle_main, isOn);
  }

  public static void setWallpaperSource(String path) {
    LiquidSettings.getInstance().setPaperPath(path);
  }

  public static void returnToHome(Context context) {
    Intent homeIntent = new Intent();
    homeIntent.addCategory(Intent.CATEGORY_HOME);
    homeIntent.setAction(Intent.ACTION_MAIN);
    context.startActivity(homeIntent);
  }

  public static void exitLiquidWallpaper(Activity activity) {
    // A null activity takes this branch too, so only the event is posted and nothing is launched.
    if (activity == null || WallpaperUtils.isModeFourActive(activity)) {
      EventBus.getDefault().post(new VisibleEvent(false));
      // 退到桌面
      if (activity != null) {
        LiquidWallpaperHelper.returnToHome(activity);
      }
    } else {
      // The recover flag set here is later read by the panel's toggle-off path, which reapplies
      // the stored video path in mode 1.
      if (WallpaperUtils.isModeOneSelected()) {
        PreferenceUtils.putBooleanRes(R.string.pref_key_recover_video_wallpaper_mode, true);
      }
      WallpaperUtils.applyWallpaperQuiet(activity, null, 4);
    }
  }
}
