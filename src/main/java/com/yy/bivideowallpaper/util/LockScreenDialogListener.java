/*
 * Handles a click in a dialog. When which is 1, it calls AndroidUtil.applicationOverlay on the
 * activity. Any other value stores true for the MIUI lock-screen display preference and opens
 * WallpaperUtils.showVolumeSelectDialog with shareText and wallpaperType. The three
 * package-private fields are read at click time, so they must be set before the listener is
 * attached.
 */
package com.yy.bivideowallpaper.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.duowan.bi.bibaselib.util.android.AndroidUtil;
import com.yy.bivideowallpaper.R;

final class LockScreenDialogListener implements DialogInterface.OnClickListener {
    Activity activity;
    String shareText;
    int wallpaperType;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            AndroidUtil.applicationOverlay(activity);
        } else {
            PreferenceUtils.putBooleanRes(R.string.pref_key_miui_lock_screen_display_has_set, true);
            WallpaperUtils.showVolumeSelectDialog(activity, shareText, wallpaperType);
        }
    }
}
