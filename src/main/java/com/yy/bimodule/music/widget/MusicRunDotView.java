/*
 * Draws three dots across its width, at the left edge, the centre and the right edge, and
 * highlights one at a time, cycling left to right every 250 ms. A self-reposting Runnable redraws
 * and advances frame through 0, 1, 2. Attaching, visibility changes and setVisibility each cancel
 * any pending run and restart it only when visible, and detaching cancels it, so at most one run
 * is ever queued.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MusicRunDotView extends View {
    private float dotRadius;
    private int activeColor;
    private int inactiveColor;
    private Paint paint;

    public MusicRunDotView(Context context) {
        this(context, null);
    }

    /**
     * Index 0..2 of the highlighted dot; onDraw reads it, and the runnable advances it after
     * requesting a redraw.
     */
    private int frame = 0;

    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // invalidate only schedules onDraw, which runs after frame is advanced below, so the
            // drawn highlight is the new frame.
            invalidate();
            frame++;
            if (frame >= 3) {
                frame = 0;
            }

            // Reposting stops once this view is not VISIBLE; a hidden ancestor stops the loop
            // through onVisibilityChanged instead.
            if (getVisibility() == VISIBLE){
                postDelayed(animationTask, 250);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        removeCallbacks(animationTask);
        post(animationTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(animationTask);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int hei = getHeight();

        int y = hei / 2;

        // Dots sit one radius in from each edge so they are not clipped, e.g. width 60 and radius
        // 8 put the centres at 8, 30 and 52.
        int x = (int) dotRadius;
        paint.setColor(frame == 0 ? activeColor : inactiveColor);
        canvas.drawCircle(x, y, dotRadius, paint);

        x = getWidth() / 2;
        paint.setColor(frame == 1 ? activeColor : inactiveColor);
        canvas.drawCircle(x, y, dotRadius, paint);

        x = (int) (getWidth() - dotRadius);
        paint.setColor(frame == 2 ? activeColor : inactiveColor);
        canvas.drawCircle(x, y, dotRadius, paint);
    }

    public MusicRunDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicRunDotView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);

        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Three dp plus 0.5, kept as a float; e.g. density 2.0 gives a radius of 6.5 px.
        dotRadius = (float) (density * 3 + 0.5);
        activeColor = 0xffffe000;
        inactiveColor = 0x4dffffff;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        removeCallbacks(animationTask);
        if (visibility == VISIBLE) {
            post(animationTask);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Cancels first so repeated calls never queue a second chain alongside the running one.
        removeCallbacks(animationTask);
        if (visibility == VISIBLE) {
            post(animationTask);
        }
        super.setVisibility(visibility);
    }
}
