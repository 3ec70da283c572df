/*
 * Click handler that offers built-in preset 4 through the controller, confirming before a free
 * preset loads.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.view.View;

class Preset4ClickListener implements View.OnClickListener{

    FluidsSettingsController controller;

    @Override
    public void onClick(View v) {

        controller.onPresetClicked(4, true);

    }
}
