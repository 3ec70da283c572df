/*
 * Dialog click handler: when which is 1 it clears the wallpaper through WallpaperUtils and then
 * runs callback, and every click dismisses the dialog. activity and callback must be assigned
 * before that branch runs.
 */
package com.yy.bivideowallpaper.biz.datetime.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.WallpaperUtils;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    Activity activity;
    MethodInvoke.Func callback;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 1) {
            WallpaperHelper.clearPendingPath(null);
            WallpaperUtils.clearWallpaper(activity);
            callback.invoke();
        }
        dialogInterface.dismiss();
    }
}
