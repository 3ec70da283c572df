/*
 * An adapter change, through setAdapter or the registered observer, rebuilds all children;
 * onMeasure gives each the list's inner height and its own width; onLayout places them edge to
 * edge, starting scrollOffset pixels to the left; touch moves change scrollOffset within
 * getMaxScroll and request a new layout. Selection is not kept: getSelectedView gives null and
 * setSelection does nothing.
 */
package com.duowan.bi.videocropper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: every item of the adapter becomes a child (rebuilt when the
 * data changes), sized by its own layout params, at the list's height. When the items are wider
 * than the list, a horizontal drag scrolls them.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, from 0 to getMaxScroll.
     */
    private int scrollOffset;
    private float lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached so its changes no longer rebuild this list; the scroll
        // returns to the start.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        rebuildChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuildChildren() {
        // Children are saved before removal so getView can reuse the view that held the same
        // position as its convert view.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Passing true stops addViewInLayout from requesting layout for each child; one
                // requestLayout follows after the loop.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner height; clamped at 0 below so padding larger than the view gives an empty spec,
        // not a negative one.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width (e.g. 120) is exact; WRAP_CONTENT or MATCH_PARENT, both negative,
            // leave the child to pick its own width.
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: padding 10 and scrollOffset 50 put the first child at x = -40.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int getMaxScroll() {
        int content = 0;
        for (int i = 0; i < getChildCount(); i++) {
            content += getChildAt(i).getMeasuredWidth();
        }
        // Example: three 200px children and 400px of inner width give 200; content that fits gives
        // 0.
        return Math.max(0, content - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // The gesture is taken only when there is something to scroll.
                return getMaxScroll() > 0;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset: lastX 300 to x 260 adds 40, and the
                // result is clamped to 0..max.
                int next = Math.max(0, Math.min(getMaxScroll(), scrollOffset + (int) (lastX - event.getX())));
                lastX = event.getX();
                if (next != scrollOffset) {
                    scrollOffset = next;
                    requestLayout();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
