/*
 * Draws a bordered disc centred in the view, sized by the smaller half of its width and height.
 * Each setter redraws at once through invalidate.
 */
package com.yy.flowimage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * A filled circle with a border ring, filling the view; the mask editor shows it as the brush
 * preview while the brush width is dragged.
 */
public class ColorCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;
    private int borderColor = Color.WHITE;
    private int borderWidth;

    public ColorCircleView(Context context) {
        super(context);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half keeps the disc inside the view: a 100x60 view gives centre (50, 30) and
        // radius 30.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(borderColor);
        // The ring comes from painting the full disc in the border color first, then a smaller
        // disc in the fill color over it.
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        // With radius 30 and border 4, the fill disc has radius 26; max keeps the radius at 0 when
        // the border is wider, leaving only the border color.
        canvas.drawCircle(cx, cy, Math.max(0, radius - borderWidth), paint);
    }
}
