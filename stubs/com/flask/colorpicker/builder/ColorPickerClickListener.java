/*
 * Stand-in replacement for the QuadFlask colour picker library (com.flask.colorpicker), written for this project because no Maven registry serves it: the positive button's listener, given
 * the picked colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
