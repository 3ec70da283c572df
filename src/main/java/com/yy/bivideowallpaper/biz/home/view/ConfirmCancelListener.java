/*
 * Acts on the answer to the cancel-upload dialog. Only button index 0 counts as confirming: it
 * removes the row from the header layout and drops the task from MomentPostManager.
 */
package com.yy.bivideowallpaper.biz.home.view;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelUploadListener listener;

    ConfirmCancelListener(CancelUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            listener.layout.removeView(listener.view);
            MomentPostManager.instance.removeTask(listener.task);
        }
    }
}
