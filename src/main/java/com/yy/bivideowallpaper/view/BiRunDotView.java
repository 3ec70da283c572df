/*
 * Three-dot loading indicator with dots at the left edge, the centre and the right edge, one of
 * them in the selected colour at a time. The tick Runnable advances the highlighted index every
 * 250 ms and redraws. Attach, detach and visibility changes each cancel any pending tick and
 * restart it only when the view is visible, so just one tick is queued at a time.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yy.bivideowallpaper.util.DensityUtil;

public class BiRunDotView extends View {
    /**
     * Index 0 to 2 of the highlighted dot; tick wraps it back to 0 after 2.
     */
    private int currentIndex = 0;
    private float radius;
    private Paint paint;
    private int selectedColor, unselectedColor;

    public BiRunDotView(Context context) {
        this(context, null);
    }

    public BiRunDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiRunDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        // 3 dp converted to pixels; the view needs a height of at least two radii for the dots to
        // fit.
        radius= DensityUtil.dip2px(context,3);
        selectedColor = 0xffffe000;
        unselectedColor = 0x4dffffff;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // invalidate only schedules a redraw, so onDraw sees the index already advanced below.
            invalidate();

            currentIndex++;
            if (currentIndex >= 3) {
                currentIndex = 0;
            }

            // The loop stops itself once the view is not VISIBLE; setVisibility or
            // onVisibilityChanged restarts it.
            if (getVisibility() == VISIBLE) {
                postDelayed(this, 250);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //居中显示
        float centerY = getHeight() / 2;

        // The edge dots are inset by one radius so they are not clipped at the view's bounds.
        int dotCenterX = (int) radius;
        paint.setColor(currentIndex == 0 ? selectedColor : unselectedColor);
        canvas.drawCircle(dotCenterX, centerY, radius, paint);

        dotCenterX = getWidth() / 2;
        paint.setColor(currentIndex == 1 ? selectedColor : unselectedColor);
        canvas.drawCircle(dotCenterX, centerY, radius, paint);

        dotCenterX = (int) (getWidth() - radius);
        paint.setColor(currentIndex == 2 ? selectedColor : unselectedColor);
        canvas.drawCircle(dotCenterX, centerY, radius, paint);
    }

    /**
     * Also called when an ancestor changes visibility, in which case changedView is that ancestor.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        removeCallbacks(tick);
        if (visibility == VISIBLE) {
            post(tick);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        removeCallbacks(tick);
        if (visibility == VISIBLE) {
            post(tick);
        }
        super.setVisibility(visibility);
    }
}
