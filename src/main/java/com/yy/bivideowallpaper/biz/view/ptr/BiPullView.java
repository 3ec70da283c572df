/*
 * View that draws a PullDownFrameDrawable and drives it from pull-to-refresh callbacks. Position
 * changes set the drawable's offset and progress, refresh begin and complete start and stop it,
 * and reset resets it. The view's height is fixed to the drawable's frame size plus vertical
 * padding, whatever the parent asks for, while the width follows the parent's spec.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BiPullView extends View implements PtrUIHandler{
    public BiPullView(Context context) {
        this(context, null);
    }

    public BiPullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiPullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable();
    }


    private void initDrawable() {
        drawable = new PullDownFrameDrawable(getContext(), this);
        // With this view as its callback, the drawable's invalidation requests reach
        // invalidateDrawable below.
        drawable.setCallback(this);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The view's own drawable redraws the whole view; other drawables get the default
        // handling.
        if (drawable == this.drawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // Bounds are offset by the left and top padding but keep the full view size. For example,
        // a 300x120 view with padding 10 gets (10,10)-(310,130).
        drawable.setBounds(paddingLeft, paddingTop,
                right + paddingLeft - left,
                bottom + paddingTop - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height. For example, a frame size of 60 with 8 px top and bottom padding
        // gives 76 px.
        final int h = MeasureSpec.makeMeasureSpec(drawable.getFrameSize()
                + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    private PullDownFrameDrawable drawable;


    /**
     * Nothing to prepare; the drawable only reacts to begin, complete, reset and position changes.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        drawable.stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        drawable.reset();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // Both the pull percent and the raw Y position come from the indicator, and invalidate()
        // redraws with the new values.
        final float p = ptrIndicator.getCurrentPercent();
        drawable.setOffset(ptrIndicator.getCurrentPosY());
        drawable.setProgress(p);
        invalidate();
    }

}
