/*
 * Shared state for rotating sweep-gradient effects: the rotation step in degrees, the current
 * angle, the rotation matrix, the shader and the cached draw bounds.
 */
package com.yy.bivideowallpaper.biz.edgeflash.setting;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SweepGradient;

abstract public class SweepEffect extends FlashEffect {
    protected int rotationSpeed = 20;
    protected int angle;
    protected Matrix matrix;
    protected SweepGradient shader;
    protected Rect bounds = null;
}
