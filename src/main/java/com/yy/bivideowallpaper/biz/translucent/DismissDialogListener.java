/*
 * Dismisses the assigned dialog on any button click; the dialog field must be set first, as it
 * starts null.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.view.BiAlertDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener() {
    }

    BiAlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialog.dismiss();
    }

}
