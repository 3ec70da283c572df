/*
 * Shows the controller's prebuilt live-wallpaper dialog, which must be assigned before any click.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener{

    FluidsSettingsController controller;

    @Override
    public void onClick(View v) {

        controller.liveWallpaperDialog.show();

    }
}
