package com.yy.flowimage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base of the editor's image view. It takes the size its layout gives it; the image is fitted
 * inside by GestureImageView's matrix.
 */
public class FitSizeImageView extends AppCompatImageView {

    public FitSizeImageView(Context context) {
        super(context);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
