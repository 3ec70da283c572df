/*
 * A horizontally scrolling strip of image items kept in step with a ViewPager. setData must come
 * before setViewPager, which throws otherwise. setViewPager registers the strip as a page
 * listener, fills the inner layout with the items and makes that layout the only child. A page
 * selection centers the matching item and moves the selection to it, and tapping an item moves the
 * pager without animation. Page events are passed on to an optional outside listener.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.yy.bivideowallpaper.entity.MaterialItem;

import java.util.List;

public class VideoPageImageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, ImageHorizontalLayout.IImageHorizontalItemClickListener {
    private ImageHorizontalLayout horizontalLayout;
    private ViewPager viewPager;
    private List<MaterialItem> materialItems;
    private int currentIndex;
    private Runnable pendingScroll;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private float itemWidth;
    private float indicatorPadding;

    public VideoPageImageIndicator(Context context) {
        this(context, null);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    /**
     * Deselects the item at the stored currentIndex and selects the new one. Callers update
     * currentIndex only afterwards, and an index at or past the child count changes nothing.
     */
    private void setSelected(int index) {
        if (index < horizontalLayout.getChildCount()) {
            ImageHorizontalItemLayout oldItem = (ImageHorizontalItemLayout) horizontalLayout.getChildAt(currentIndex);
            ImageHorizontalItemLayout newItem = (ImageHorizontalItemLayout) horizontalLayout.getChildAt(index);
            oldItem.setSelected(false);
            newItem.setSelected(true);
        }
    }

    @Override
    public void ImageHorizontalItemClick(int position) {
        // Taps outside the adapter's range, or before a pager with an adapter is attached, are
        // ignored.
        if (viewPager != null && viewPager.getAdapter() != null && position >= 0 && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }


    public int getCurrentItem() {
        // A negative stored index is reported as 0.
        if (currentIndex < 0) {
            return 0;
        }
        return currentIndex;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Order matters: setSelected still needs the old currentIndex to clear the previous item,
        // so the field is updated last.
        scrollToItem(position);
        setSelected(position);
        currentIndex = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }


    public void setCurrentItem(int item) {
        // Does nothing until setViewPager has run. The pager jumps without animation, and the
        // strip is scrolled and reselected directly.
        if (viewPager != null) {
            viewPager.setCurrentItem(item, false);
            scrollToItem(item);
            setSelected(item);
            currentIndex = item;
        }

    }


    public void setData(List<MaterialItem> list) {
        if (list != null) {
            materialItems = list;
        }

    }


    public void setIndicatorPadding(int padding) {
        indicatorPadding = padding;
    }

    public void setItemWidth(int width) {
        // A zero width is refused with a NullPointerException.
        if (width == 0) {
            throw new NullPointerException("width can't is 0");
        }
        itemWidth = width;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


    public void setViewPager(ViewPager viewPager) {
        if (materialItems == null) {
            throw new IllegalStateException("mMaterialItems is null.");
        }
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager is null.");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        horizontalLayout.setHorizontalItemClickListener(this);
        horizontalLayout.setData(materialItems);
        // Any earlier child is removed so that the inner layout is the scroll view's single child.
        removeAllViews();
        addView(horizontalLayout);
    }

    public VideoPageImageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // centers the given item in the visible area
    private void scrollToItem(int position) {
        // Posted rather than run at once, so child positions are read after layout. Any scroll
        // still pending is removed first, so only the latest target is used. Example: left 300,
        // width 100, view width 400 gives 300 + 50 − 200 = 150.
        final View selectedView = horizontalLayout.getChildAt(position);
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            public void run() {
                int scrollPos = selectedView.getLeft() + selectedView.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    public VideoPageImageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inner layout is created here but only added as a child in setViewPager.
        horizontalLayout = new ImageHorizontalLayout(context);
        setHorizontalScrollBarEnabled(false);
    }


    public interface OnItemClickListener {

        void onItemClick(int position);

    }
}
