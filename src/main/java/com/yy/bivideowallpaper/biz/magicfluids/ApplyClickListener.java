/*
 * Opens the controller's apply-to-live-wallpaper dialog on click; controller must be assigned
 * before use.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.view.View;

class ApplyClickListener implements View.OnClickListener{

    FluidsSettingsController controller;

    @Override
    public void onClick(View v) {

        controller.showApplyDialog();

    }
}
