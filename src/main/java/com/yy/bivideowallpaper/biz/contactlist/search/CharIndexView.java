/*
 * Draws 27 equal rows of letters down its padded height and maps a touch's y to a row index. Down
 * and move events set the touched row, redraw it in the highlight colour and notify the listener
 * only when the row changes. Up and cancel clear the row and report null. A view with no height to
 * divide draws nothing and refuses touches.
 */
package com.yy.bivideowallpaper.biz.contactlist.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：A 到 Z 再加 #，手指按住或滑动时回调当前字母，抬起时回调 null。
 */
public class CharIndexView extends View {

    public interface OnCharIndexChangedListener {
        /**
         * Called whenever the touched char changes.
         */
        void onCharIndexChanged(char charIndex);

        /**
         * The touched char as text while touching, null once the finger leaves.
         */
        void onCharIndexSelected(String charIndex);
    }

    /**
     * Uses the order CNPinyin sorts index chars: A to Z, then '#'.
     */
    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    /**
     * Holds -1 while no finger is down; otherwise the index of the highlighted row.
     */
    private int touchedIndex = -1;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Font top is negative and bottom positive, so this centres the glyphs in their row. With
        // a 40 px row, top -28 and bottom 8, the baseline sits 30 px down and the text spans 2 to
        // 38.
        float baselineOffset = (itemHeight - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < CHARS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#FFFFCA2B") : Color.parseColor("#FF666666"));
            canvas.drawText(String.valueOf(CHARS[i]), x, getPaddingTop() + itemHeight * i + baselineOffset, paint);
        }
    }

    private float getItemHeight() {
        // For example, 540 px of height with no padding gives 20 px per row.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) CHARS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 5 px top padding and 20 px rows, y 105 gives row 5. A finger above or below
                // the view gives an out-of-range index, which the clamp maps to the first or last
                // row.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(CHARS.length - 1, index));
                // Moving within one row sends nothing new. On each change both callbacks fire
                // together.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onCharIndexChanged(CHARS[index]);
                        listener.onCharIndexSelected(String.valueOf(CHARS[index]));
                    }
                }
                // Consuming the down event keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onCharIndexSelected(null);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
