/*
 * Click handler that only dismisses its dialog. The dialog field must be assigned before any
 * click.
 */
package com.yy.bivideowallpaper.biz.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    ColorPickerDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
