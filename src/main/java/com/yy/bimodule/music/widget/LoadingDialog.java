/*
 * A dialog that stays up until code hides it, because touches outside it don't cancel it.
 * showMessage and showLoading reuse the one dialog, and hideLoading dismisses it only while it is
 * shown.
 */
package com.yy.bimodule.music.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.bimodule.music.R;

/**
 * Small modal progress dialog with an optional message, shown while a search runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.music_loading_dialog);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.loading_message_tv);
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
        // A null or empty message hides the text view, so showLoading shows the dialog with no
        // text.
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // A call while the dialog is already shown only swaps the text.
        if (!isShowing()) {
            show();
        }
    }

    public void showLoading() {
        showMessage(null);
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
