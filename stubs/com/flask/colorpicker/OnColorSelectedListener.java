/*
 * Stand-in replacement for the QuadFlask colour picker library (com.flask.colorpicker), written for this project because no Maven registry serves it: told of each colour the user picks.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
