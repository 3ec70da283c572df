/*
 * Confirm button handler: closes the dialog, then passes the picker's selected color to the
 * dialog's select listener if one is set.
 */
package com.yy.bivideowallpaper.biz.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    ColorPickerDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.colorSelectListener != null){
            dialog.colorSelectListener.colorSelect(dialog.colorPickerView.getSelectedColor());
        }
    }
}
