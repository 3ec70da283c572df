/*
 * Draws a pull-to-refresh animation that follows how far the header has been pulled. The view's
 * height is fixed to the drawable's height, and the drawable fills the laid-out bounds. The frame
 * layout's UI callbacks drive it: each position change sets the offset and progress, refresh begin
 * and complete start and stop it, and reset returns it to rest. setUp must be called with the
 * frame layout so that the refresh threshold matches that height.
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

/**
 * The pull part of the refresh header: draws PantsPullDrawable as the list is pulled down, its
 * progress being the pulled distance over the drawable's height.
 */
public class BiPtrPullView extends View implements PtrUIHandler {

    private PantsPullDrawable drawable;

    public BiPtrPullView(Context context) {
        this(context, null);
    }

    public BiPtrPullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiPtrPullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable gets this view as its callback, so its own invalidations come back through
        // invalidateDrawable and repaint this view.
        drawable = new PantsPullDrawable(getContext(), this);
        drawable.setCallback(this);
    }

    /**
     * Makes the frame layout refresh when pulled by the drawable's full height, where its
     * progress reaches 1.
     */
    public void setUp(BiPtrFrameLayout frameLayout) {
        frameLayout.setOffsetToRefresh(drawable.getHeight());
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (who == drawable) {
            invalidate();
        } else {
            super.invalidateDrawable(who);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, while the height is always exactly the drawable's
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(drawable.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        drawable.setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        drawable.reset();
    }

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
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        drawable.setOffset(ptrIndicator.getCurrentPosY());
        // Progress is not clamped: with a 200 px drawable, 100 px pulled gives 0.5 and 300 px
        // gives 1.5. A zero height gives 0 instead of dividing by zero.
        drawable.setProgress(drawable.getHeight() > 0 ? ptrIndicator.getCurrentPosY() / (float) drawable.getHeight() : 0f);
        invalidate();
    }
}
