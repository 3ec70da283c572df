/*
 * Wraps an Android Dialog built from a fixed layout and adds chainable setters for its title,
 * message, optional left image and two buttons. The constructor inflates the layout, sizes the
 * window to the screen width, hides the title and message, and wires both buttons. Each setter
 * then returns this, so calls can be chained before show(). Both buttons dismiss the dialog and
 * then report to one shared DialogInterface.OnClickListener, which tells them apart by the which
 * argument. The Legacy and alternate-name setters either forward to the main setters or repeat
 * their bodies.
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.BaseActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

/**
 * box alert dialog.
 */
public class BiAlertDialog implements BiDialogInterface {
    private Dialog dialog;
    private Activity activity;
    private TextView titleTv;
    private TextView messageTv;
    private Button cancelBtn;
    private Button okBtn;
    /**
     * Shared by both buttons; it may stay null, and then a click only dismisses.
     */
    private DialogInterface.OnClickListener clickListener;
    private SimpleDraweeView leftImage;

    public BiAlertDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.bi_dialog);
        this.activity = activity;
        dialog.setContentView(R.layout.bi_alert_dialog_layout);

        // The window width is half the screen width in landscape and 80% in portrait; for example,
        // a 1080 px wide portrait screen gives (int)(1080 * 0.8) = 864 px.
        boolean isLandScape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        if (isLandScape) {
            layoutParams.width = (int) (dm.widthPixels * 0.5);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.8);
        }
        dialog.getWindow().setAttributes(layoutParams);
        // Outside touches do not cancel by default; setCanceledOnTouchOutside(true) turns this
        // back on.
        dialog.setCanceledOnTouchOutside(false);

        leftImage = (SimpleDraweeView)dialog.findViewById(R.id.left_msg_sdv);
        ImageView aboveTitleIv = (ImageView) dialog.findViewById(R.id.above_title_iv);
        ImageView belowTitleIv = (ImageView) dialog.findViewById(R.id.below_title_iv);
        titleTv = (TextView) dialog.findViewById(R.id.box_alert_dialog_title_tv);
        messageTv = (TextView) dialog.findViewById(R.id.box_alert_dialog_message_tv);
        // Lets link spans inside the message text respond to taps.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Title and message start hidden and become visible only when a setter gives them content,
        // so an unset title takes no space.
        titleTv.setVisibility(View.GONE);
        messageTv.setVisibility(View.GONE);

        cancelBtn = (Button) dialog.findViewById(R.id.box_alert_dialog_cannel_btn);
        okBtn = (Button) dialog.findViewById(R.id.box_alert_dialog_ok_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs, and the listener receives the
                // wrapped Dialog rather than this wrapper; which is a plain 0 here, not a
                // DialogInterface.BUTTON_* constant.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 0);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same dismiss-then-notify order as the cancel button.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 1);
                }
            }
        });
    }

    /**
     * Set title.
     *
     * @param titleResId res id.
     * @return dialog.
     */
    public BiAlertDialog setTitle(int titleResId) {
        // Unlike the CharSequence overload, a resource id always shows the title.
        titleTv.setText(titleResId);
        titleTv.setVisibility(View.VISIBLE);

        return this;
    }

    public BiAlertDialog setTitle(CharSequence title) {
        // Null or empty text is ignored, leaving the title as it was, which is hidden if it was
        // never set.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Makes the image view visible and hands the URL to FrescoImageLoader to load into it.
     */
    public BiAlertDialog setLeftImage(String url) {
        leftImage.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadImage(leftImage, url);
        return this;
    }

    /**
     * Set message.
     *
     * @return dialog.
     */
    public BiAlertDialog setMessage(CharSequence message) {
        // Null or empty text is ignored, so an earlier message, or the hidden state, is kept.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * A resource id always shows the message, even if the string it names is empty.
     */
    public BiAlertDialog setMessage(int messageResId) {
        messageTv.setText(messageResId);
        messageTv.setVisibility(View.VISIBLE);

        return this;
    }

    public BiAlertDialog setOkText(int text) {
        okBtn.setText(text);

        return this;
    }

    /**
     * Set text on ok button.
     *
     * @param text text.
     * @return dialog.
     */
    public BiAlertDialog setOkText(CharSequence text) {
        okBtn.setText(text);

        return this;
    }

    /**
     * Same body as setOkText(int).
     */
    @Deprecated
    public BiAlertDialog setOkTextLegacy(int text) {
        okBtn.setText(text);

        return this;
    }

    @Deprecated
    public BiAlertDialog setOkTextLegacy(CharSequence text) {
        okBtn.setText(text);

        return this;
    }

    public BiAlertDialog setOkTextColor(int color) {
        okBtn.setTextColor(color);
        return this;
    }

    /**
     * Same body as setOkTextColor.
     */
    @Deprecated
    public BiAlertDialog setOkTextColorLegacy(int color) {
        okBtn.setTextColor(color);
        return this;
    }


    /**
     * Takes a View visibility constant; GONE removes the OK button from the layout while the
     * cancel button stays.
     */
    public BiAlertDialog setOkVisibility(int visibility) {
        okBtn.setVisibility(visibility);
        return this;
    }
    /**
     * Set text on cancel button.
     *
     * @param text text.
     * @return dialog
     */
    public BiAlertDialog setCancelText(CharSequence text) {
        cancelBtn.setText(text);

        return this;
    }

    /**
     * Set text on cancel button.
     *
     * @param text text res id.
     * @return dialog.
     */
    public BiAlertDialog setCancelText(int text) {
        cancelBtn.setText(text);

        return this;
    }

    /**
     * Both Legacy cancel setters repeat setCancelText with no difference.
     */
    @Deprecated
    public BiAlertDialog setCancelTextLegacy(CharSequence text) {
        cancelBtn.setText(text);

        return this;
    }

    @Deprecated
    public BiAlertDialog setCancelTextLegacy(int text) {
        cancelBtn.setText(text);

        return this;
    }

    public BiAlertDialog setCancelTextColor(int color) {
        cancelBtn.setTextColor(color);
        return this;
    }

    /**
     * If false, this dialog will be canceled only by pressing back keys on keyboard.
     *
     * @param canceledOnTouchOutside boolean.
     * @return dialog.
     */
    public BiAlertDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    /**
     * Handle button click listener.
     *
     * @param listener listener.
     * @return dialog.
     */
    public BiAlertDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        // Replaces any earlier listener; passing null leaves both buttons only dismissing.
        this.clickListener = listener;

        return this;
    }


    /**
     * Set a listener to be invoked when a key event is dipatch to this dialog.
     *
     * @param listener listener.
     * @return dialog.
     */
    public BiAlertDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }

        return this;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void show() {
        // When the activity is already destroyed, show() returns without showing anything, and the
        // dialog is not shown later either.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isDestroyed()) {
            return;
        }
        else if (activity instanceof Activity && activity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    public BiAlertDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    /* Other names of the setters above: the left button is cancel (which 0), the right button
       is OK (which 1). */

    public BiAlertDialog setTitleText(int titleResId) {
        // Each alias below returns the result of the setter it names, so chaining and empty-text
        // handling are the same.
        return setTitle(titleResId);
    }

    public BiAlertDialog setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public BiAlertDialog setTitleRes(int titleResId) {
        return setTitle(titleResId);
    }

    /**
     * Only a CharSequence alias exists for the message; a resource id goes through
     * setMessage(int).
     */
    public BiAlertDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    public BiAlertDialog setDialogCancelable(boolean isCancelable) {
        return setCancelable(isCancelable);
    }

    public BiAlertDialog setLeftButtonText(CharSequence text) {
        return setCancelText(text);
    }

    public BiAlertDialog setLeftButtonTextRes(int text) {
        return setCancelText(text);
    }

    public BiAlertDialog setLeftButtonTextColor(int color) {
        return setCancelTextColor(color);
    }

    public BiAlertDialog setRightButtonText(CharSequence text) {
        return setOkText(text);
    }

    public BiAlertDialog setRightButtonTextRes(int text) {
        return setOkText(text);
    }

    public BiAlertDialog setRightButtonTextColor(int color) {
        return setOkTextColor(color);
    }

    public BiAlertDialog setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        return setOnClickListener(listener);
    }
}
