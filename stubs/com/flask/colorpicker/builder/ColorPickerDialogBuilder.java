/*
 * Stand-in replacement for the QuadFlask colour picker library (com.flask.colorpicker), written for this project because no Maven registry serves it: builds the colour-picker dialog. The code
 * calls it under its obfuscated short names, each listed below with what it does.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        pickerView.setPadding(padding, padding, padding, padding);
        builder.setView(pickerView);
    }

    /** with(context). */
    public static ColorPickerDialogBuilder a(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** setTitle(title). */
    public ColorPickerDialogBuilder a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** initialColor(color). */
    public ColorPickerDialogBuilder b(int initialColor) {
        pickerView.setInitialColor(initialColor);
        return this;
    }

    /** wheelType(type): this stand-in draws every type as one smooth wheel. */
    public ColorPickerDialogBuilder a(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** lightnessSliderOnly(): shows the lightness bar under the wheel. */
    public ColorPickerDialogBuilder c() {
        pickerView.setLightnessSlider(true);
        return this;
    }

    /** density(n): how many colour steps the wheel shows; this stand-in's wheel is smooth. */
    public ColorPickerDialogBuilder a(int density) {
        return this;
    }

    /** setOnColorSelectedListener(listener). */
    public ColorPickerDialogBuilder a(OnColorSelectedListener listener) {
        pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    /** setPositiveButton(text, listener): the listener gets the picked colour. */
    public ColorPickerDialogBuilder a(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    /** setNegativeButton(text, listener). */
    public ColorPickerDialogBuilder a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** build(). */
    public AlertDialog b() {
        return builder.create();
    }
}
