/*
 * Exposes a Dialog through BiDialogInterface, forwarding dismiss, show, isShowing and getDialog to
 * the held instance. It also declares a listener that receives a chosen color as an int.
 */
package com.yy.bivideowallpaper.biz.view;

import android.app.Dialog;

import com.flask.colorpicker.ColorPickerView;
import com.yy.bivideowallpaper.view.BiDialogInterface;

public class ColorPickerDialog implements BiDialogInterface {

    private Dialog dialog;

    ColorPickerView colorPickerView;
    IColorSelectListener colorSelectListener;

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void show() {
        dialog.show();
    }

    public interface IColorSelectListener {
        void colorSelect(int color);
    }
}
