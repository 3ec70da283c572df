package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: 上下滑动切换页面的ViewPager
 * <p>
 * A plain ViewPager turned on its side: the page transformer moves every page from the horizontal
 * slot the pager gives it to the vertical one, and touch events have x and y swapped, so a vertical
 * swipe drives the pager as a horizontal one would.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // The horizontal edge glow would show at the sides, not at the top and bottom.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps the event into the pager's horizontal frame: y over the height becomes x over the
     * width and the other way round.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (event.getY() / height) * width;
            float newY = (event.getX() / width) * height;
            event.setLocation(newX, newY);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapped back, so the children receive the event as it came in.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // Pages further than one away stay out of sight.
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Cancels the pager's horizontal offset and moves the page by the same fraction
                // of its height instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
