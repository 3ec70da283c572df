/*
 * Dialog click listener that dismisses the dialog held in its field, which must be assigned before
 * any click arrives.
 */
package com.yy.bivideowallpaper.biz.skin.backup;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.view.BiAlertDialog;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    BiAlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
