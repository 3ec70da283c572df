/*
 * Handles a tap on an upload row's cancel button by showing a yes/no confirmation dialog. The
 * layout, row view and task it holds are read later by ConfirmCancelListener when the user
 * answers.
 */
package com.yy.bivideowallpaper.biz.home.view;

import android.app.Activity;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.util.DialogUtils;

class CancelUploadListener implements View.OnClickListener{

    final MomentPostHeaderLayout layout;
    final  View view;
    final MomentPostTask task;

    CancelUploadListener(MomentPostHeaderLayout layout, View view, MomentPostTask task) {
        this.layout = layout;
        this.view = view;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The layout's context is cast to Activity, so the header must be hosted in an Activity
        // context or the cast throws.
        DialogUtils.createDialog((Activity) layout.getContext(), null, layout.getContext().getString(R.string.str_need_cancel_upload),
                layout.getContext().getString(R.string.str_yes), layout.getContext().getString(R.string.str_no),
                new ConfirmCancelListener(this));
    }
}
