/*
 * What operates need from their view: matrix, context, drawable intrinsic size and redraw.
 */
package com.yy.flowimage.widget;

import android.content.Context;
import android.graphics.Matrix;

public interface IHost {
    Matrix getCurrentMatrix();
    Context getHostContext();
    int getOriginalHeight();
    int getOriginalWidth();
    void invalidate();
}
