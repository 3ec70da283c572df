/*
 * Dialog item handler: the chosen item index is used as the preset index, and a free preset loads
 * without confirmation.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.content.DialogInterface;

class PresetSelectListener implements DialogInterface.OnClickListener{

    FluidsSettingsController controller;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        controller.onPresetClicked(which, false);

    }
}
