/*
 * Defines the common contract for touch-driven editing modes drawn over a host view: drawing, undo
 * and redo, selection, listener registration and saving state, with empty defaults for optional
 * hooks. It holds the IHost reference that subclasses use for context, matrix and redraws, plus a
 * scratch array for reading matrix scale values. The listener interfaces let a mode report
 * selection changes and hand added or removed anchors and animations to a processor, getting an id
 * back for each add.
 */
package com.yy.flowimage.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseOperate {

    /**
     * Selection states returned by getCurrSelectedState and passed to OnSelectedStateListener.
     */
    public static final int SELECT_STATE_NONE = 0;
    public static final int SELECT_STATE_SINGLE = 1;
    public static final int SELECT_STATE_MULTIPLE = 2;

    /**
     * Source-only marker for ints holding one of the SELECT_STATE values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedState {
    }

    IHost host;
    /**
     * Shared by both scale getters, so each call overwrites the values read by the previous one.
     */
    private float[] tmpValues = new float[9];

    public BaseOperate(IHost host) {
        this.host = host;
    }

    public abstract void setForeground(boolean isForeground);

    public void setPaintColor(int color) {
    }

    public void setPaintWidth(int width) {
    }

    public void setMaskMode(boolean isMaskMode) {
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void undo();

    public abstract  void redo();

    public abstract boolean canUndo();

    public abstract boolean canRedo();

    public void deleteSelected() {
    }

    public int getCurrSelectedState() {
        return SELECT_STATE_NONE;
    }

    public void setOnSelectedStateListener(OnSelectedStateListener onSelectedStateListener) {
    }

    public void setOnAnchorProcessorListener(OnAnchorProcessorListener onAnchorProcessorListener) {
    }

    public void setOnAnimateProcessorListener(OnAnimateProcessorListener onAnimateProcessorListener) {
    }

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void onRestoreInstanceState(Bundle bundle);

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * 处理触摸事件
     *
     * @param event
     */
    public abstract void onTouchEvent(MotionEvent event, float x, float y);

    public final float getMatrixScaleX(Matrix matrix) {
        matrix.getValues(tmpValues);
        // Index 0 of the 3x3 matrix values is the x scale; index 4 below is the y scale.
        return tmpValues[0];
    }

    public float getMatrixScaleY(Matrix matrix) {
        matrix.getValues(tmpValues);
        return tmpValues[4];
    }

    public interface OnSelectedStateListener {
        void onStateChanged(@SelectedState int state);
    }

    public interface OnAnchorProcessorListener {
        /**
         * Returns an id that a later removeAnchor call uses to drop the same anchor.
         */
        int addAnchor(float x, float y);

        void removeAnchor(int id);
    }

    public interface OnAnimateProcessorListener {
        int onAddAnimate(float startX, float startY, float videEndX, float videEndY);

        void onRemoveAnimate(int id);
    }


}
