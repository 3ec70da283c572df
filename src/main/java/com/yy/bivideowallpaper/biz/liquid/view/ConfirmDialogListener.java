package com.yy.bivideowallpaper.biz.liquid.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.WallpaperUtils;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
  Activity activity;
  MethodInvoke.Func callback;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // On confirm: drop the liquid wallpaper source, clear the wallpaper and notify the caller.
    if (which == 1) {
      LiquidWallpaperHelper.setWallpaperSource(null);
      WallpaperUtils.clearWallpaper(activity);

      // The callback must be non-null, because it is invoked without a check.
      callback.invoke();
    }
    // The dialog is dismissed for every button, not only the confirming one.
    dialog.dismiss();
  }
}
