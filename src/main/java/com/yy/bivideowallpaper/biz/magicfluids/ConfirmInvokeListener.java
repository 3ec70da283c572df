/*
 * Dialog button handler: only when the pressed index is 1 does it clear the activity's wallpaper
 * and then run the callback, and the dialog is dismissed for any button.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.Activity;
import android.content.DialogInterface;

import com.yy.bivideowallpaper.util.MethodInvoke;
import com.yy.bivideowallpaper.util.WallpaperUtils;

final class ConfirmInvokeListener implements DialogInterface.OnClickListener{
    Activity activity;

    MethodInvoke.Func callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 1) {
            WallpaperUtils.clearWallpaper(activity);
            callback.invoke();
        }
        dialog.dismiss();
    }
}
