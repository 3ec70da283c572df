/*
 * A dialog button handler: when which is 1 it clears the wallpaper through the activity field, and
 * every click dismisses the dialog.
 */
package com.yy.bivideowallpaper.setting;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.util.WallpaperUtils;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    BivwSettingsActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            //clear
            WallpaperUtils.clearWallpaper(activity);
        }
        dialog.dismiss();
    }
}
