/*
 * Click handler for a user-preset load button: it finds the button's slot, asks for confirmation,
 * then loads that stored preset into the controller's settings and refreshes the screen the same
 * way loadPreset does.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.magicfluids.SettingsStorage;

class LoadPresetClickListener implements View.OnClickListener {

    FluidsSettingsController controller;

    @Override
    public void onClick(View v) {
        final FluidsSettingsController controller = this.controller;

        // v must be one of controller.loadButtons, compared by reference; otherwise index is -1
        // and that value reaches SettingsStorage.
        final int index = controller.indexOfObject(v, controller.loadButtons);
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.settingsActivity);
        builder.setTitle("Load " + SettingsStorage.getUserPresetName(controller.settingsActivity, index) + " preset?");

        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsStorage.loadSettingsFromUserPreset(controller.settingsActivity, controller.settings, index);
                controller.updateQualityUI();
                controller.settingsActivity.onSettingsChanged();
                if (controller.nativeInterface != null) {
                    controller.nativeInterface.clearScreen();
                }
                // Mirrors loadPreset: the reload is flagged only in live preview.
                if (controller.livePreview) {
                    controller.settings.ReloadRequired = true;
                }

            }

        };

        // Does nothing; AlertDialog dismisses itself after a button press.
        DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }

        };

        builder.setPositiveButton("Yes", click);
        builder.setNegativeButton("No", quitListener);

        builder.show();

    }
}
