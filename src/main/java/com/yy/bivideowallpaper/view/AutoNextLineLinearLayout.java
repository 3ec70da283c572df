/*
 * Lays children out left to right and wraps them into rows, like a flow layout. onMeasure sizes
 * each child freely, computes its box and stores it in childBounds keyed by the child; onLayout
 * only applies the stored boxes, so it depends on a measure pass having run first. Children sit
 * 10dp apart, the first row 10dp from the top, and each row lies below the tallest child of the
 * row above plus lineSpacing dp.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;

import java.util.Hashtable;

/**
 * 子View自动折行的LinearLayout -- 如flowlayout
 */
public class AutoNextLineLinearLayout extends LinearLayout {
    private Hashtable childBounds = new Hashtable();
    private int curLeft, curRight, curTop, curBottom;
    private int lineSpacing = 0;//行距
    private Context context;

    private class ChildBounds {
        int left, top, right, bottom;
    }

    public AutoNextLineLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * 自定义属性的读取
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoNextLineLinearLayout);

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);

            switch (attr) {
                // Index 0 is the styleable's first attribute. Its text must be a plain integer
                // such as 8, since parseInt throws on text like 8dp, and the value is later
                // converted as dp.
                case 0:
                    lineSpacing = Integer.parseInt(typedArray.getString(attr));
                    break;
            }
        }
        typedArray.recycle();

    }

    public AutoNextLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();

        curLeft = 0;
        curRight = 0;
        curTop = dpToPx(context, 10);
        curBottom = 0;

        int currentRowWidth = 0;
        int firstRowIndex = 0;
        int currentRowTop = 0;
        int currentRowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Passing the UNSPECIFIED constant gives a spec of size 0 with no limit, so a child is
            // never narrowed to fit the row.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Row width counts each child plus a 10dp gap, and padding is not counted. Example at
            // density 1 with a 300px width and 100px children: 110, 220, then 330, so the third
            // child starts a new row at the left padding.
            currentRowWidth += childWidth + dpToPx(context, 10);
            ChildBounds bounds = new ChildBounds();

            // The position before any wrap: the left padding plus the widths and gaps of the
            // earlier children in this row. It is replaced below if this child wraps.
            curLeft = computeLeft(i - firstRowIndex, i);
            curRight = curLeft + child.getMeasuredWidth();

            if (currentRowWidth >= layoutWidth) {
                firstRowIndex = i;
                currentRowWidth = childWidth;
                // The next row's top advances by the height of the tallest child in the previous
                // row, plus lineSpacing.
                currentRowTop += currentRowHeight + dpToPx(context, lineSpacing);
                currentRowHeight = 0;
                curTop = currentRowTop;

                curLeft = getPaddingLeft();
                curRight = curLeft + child.getMeasuredWidth();
            }

            curBottom = curTop + child.getMeasuredHeight();
            currentRowTop = curTop;
            currentRowHeight = Math.max(currentRowHeight, childHeight);

            bounds.left = curLeft;
            bounds.top = curTop;
            bounds.right = curRight;
            bounds.bottom = curBottom;
            childBounds.put(child, bounds);
        }

        // The height is the bottom of the tallest child in the last row, or 0 with no children.
        setMeasuredDimension(layoutWidth, currentRowTop + currentRowHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ChildBounds bounds = (ChildBounds) childBounds.get(child);
            if (bounds != null) {
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    /**
     * Recurses once per earlier child in the row. For row position k at child index x, it returns
     * the left padding plus the widths of children x-k through x-1, each followed by 10dp.
     */
    public int computeLeft(int currentRowIndex, int x) {
        if (currentRowIndex <= 0) {
            return getPaddingLeft();
        } else {
            return computeLeft(currentRowIndex - 1, x - 1) + getChildAt(x - 1).getMeasuredWidth() + dpToPx(context, 10);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, which becomes
     * 28.
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

}
