/*
 * Click handler for a user-preset save button: it prompts for a name of at most ten characters,
 * then stores the current settings in that slot, shows the name and enables the slot's load
 * button.
 */
package com.yy.bivideowallpaper.biz.magicfluids;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.magicfluids.SettingsStorage;

class SavePresetClickListener implements View.OnClickListener {

    FluidsSettingsController controller;

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(controller.settingsActivity);
        builder.setTitle("Choose preset name");
        // Looks up v in saveButtons by reference; if v is not one of them, index is -1 and the
        // array access in the OK handler throws.
        final int index = controller.indexOfObject(v, controller.saveButtons);
        final EditText input = new EditText(controller.settingsActivity);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label, stored preset and load button all use the same index, which keeps the
                // parallel arrays in step.
                controller.presetNameViews[index].setText(input.getText().toString());
                SettingsStorage.saveSettingsToUserPreset(controller.settingsActivity, controller.settings, index, input.getText().toString());
                controller.loadButtons[index].setEnabled(true);
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        });

        builder.show();

    }
}
