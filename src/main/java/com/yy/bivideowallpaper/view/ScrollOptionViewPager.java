/*
 * A ViewPager whose swipe paging can be switched off with setScrollable; while it is off, touch
 * events are neither intercepted nor handled.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollOptionViewPager extends ViewPager {
    private boolean scrollable = true;

    public ScrollOptionViewPager(@NonNull Context context) {
        this(context, null);
    }

    public ScrollOptionViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off the ViewPager logic never sees the event
        // and child views still receive it.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
