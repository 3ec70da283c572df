/*
 * Draws a fixed 50dp progress indicator: an outline ring plus a filled pie whose sector shrinks as
 * progress grows. setProg turns a 0 to 100 percentage into degrees and schedules a redraw. It can
 * be called from any thread because it uses postInvalidate.
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Description:视频加载进度条
 */

public class VideoLoadProgressBar extends View {
    int progressAngle = 0;
    private Paint fillPaint;
    private Paint ringPaint;
    private RectF fillBounds;
    private RectF ringBounds;

    public VideoLoadProgressBar(Context context) {
        this(context, null);
    }

    public VideoLoadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Converts 50dp and 3dp to pixels; at density 2 that gives bounds 100 and ringWidth 6.
        int bounds = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        int ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());
        ringBounds = new RectF(5, 5, bounds, bounds);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setAlpha(217);
        // The pie is inset by the stroke width; at density 2 it spans 6 to 97 pixels, inside the
        // ring's 5 to 100.
        int fillBound = bounds - ringWidth / 2;
        fillBounds = new RectF(ringWidth, ringWidth, fillBound, fillBound);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAlpha(191);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sector starts at progressAngle - 90 and sweeps the remaining 360 - progressAngle
        // degrees, so it covers what is still unloaded. At 25% it runs from 0° round to -90° (the
        // top) covering 270°, and at 100% nothing is filled.
        canvas.drawArc(fillBounds, progressAngle - 90, 360 - progressAngle, true, fillPaint);
        float startAngle = 0L;
        //绘制圆形进度条
        canvas.drawArc(ringBounds, startAngle, 360, false, ringPaint);
    }

    public void setMax(int max) {

    }

    public void setProg(int prog) {
        // Integer math truncates: 50 gives 180 and 33 gives 118. Inputs above 100 are capped at a
        // full 360.
        progressAngle = prog * 360 / 100;
        if (progressAngle >=360){
            progressAngle=360;
        }
        //触发绘制完成的指令
        postInvalidate();
    }
}
