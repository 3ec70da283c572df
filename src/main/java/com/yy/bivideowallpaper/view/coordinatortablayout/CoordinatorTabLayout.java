/*
 * Wraps a collapsing app bar, a sliding tab strip, a header slot and a title bar slot into one
 * CoordinatorLayout inflated from a fixed layout. The two constructors that receive attributes
 * inflate the children and look them up once, skipping this in the layout editor. Callers then
 * fill the header and title slots, bind a ViewPager to the tabs and may register one offset
 * listener. Every app bar offset change is first stored in verticalOffset and then forwarded to
 * that listener, if one is set.
 */
package com.yy.bivideowallpaper.view.coordinatortablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.widget.slidetab.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yy.bivideowallpaper.R;

public class CoordinatorTabLayout extends CoordinatorLayout {
    /**
     * Single client listener; setting a new one replaces the old, and null stops forwarding.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private CollapsingToolbarLayout collapsingLayout;
    private RelativeLayout titleBarContainer;
    private AppBarLayout appBarLayout;
    private FrameLayout headerContainer;
    /**
     * Header currently placed in the header slot, kept so setHeader can remove it before adding a
     * replacement.
     */
    private View currentHeader;
    private SlidingTabLayout tabLayout;
    /**
     * AppBarLayout最近一次的垂直偏移量,全展开的时候该值=0
     * */
    private int verticalOffset;

    public CoordinatorTabLayout(Context context) {
        super(context);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The editor preview skips inflation and lookups, so the child fields stay null there.
        if (!isInEditMode()) {
            initViews(context);
            applyStyle(context, attrs);
        }
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initViews(context);
            applyStyle(context, attrs);
        }
    }

    private void initViews(Context context) {
        // Passing this with attachToRoot true adds the inflated children directly to this layout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_coordinatortablayout, this,true);

        initToolbar();
        collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slide_tab_layout);
        headerContainer = (FrameLayout) findViewById(R.id.header_fl);
        titleBarContainer = (RelativeLayout) findViewById(R.id.toolbar_content_fl);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layoout);
        // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses; the
        // last value is cached before the client listener sees it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                CoordinatorTabLayout.this.verticalOffset = verticalOffset;
                if (offsetListener != null) {
                    offsetListener.onOffsetChanged(appBarLayout, verticalOffset);
                }
            }
        });
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);
        int defaultTitleColor = new TypedValue().data;
        array.getColor(0, defaultTitleColor);
        //当滑到出顶悬停色,而不是CONTENT-色
        collapsingLayout.setContentScrimColor(Color.parseColor("#ffffff"));
        // Recycling returns the TypedArray to the system, so it must not be read after this.
        array.recycle();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Binds the pager to the sliding tab strip so the tabs follow its pages, and returns this so
     * the call can be chained.
     */
    public CoordinatorTabLayout setViewPager(ViewPager viewPager) {
        tabLayout.setViewPager(viewPager);
        return this;
    }

    public void setHeader(View header) {
        // Only one header is kept in the slot, so the previous one is removed first.
        if (currentHeader != null) {
            headerContainer.removeView(currentHeader);
        }
        // Removing the new header first covers the case where it is already a child of the slot,
        // since addView throws for a child that still has a parent; a view with any other parent
        // still makes addView throw.
        headerContainer.removeView(header);
        headerContainer.addView(header);
        currentHeader = header;
    }

    public void setOnOffsetChangeListener(AppBarLayout.OnOffsetChangedListener listener) {
        this.offsetListener = listener;
    }

    public void setTitleBar(View titleBar) {
        // Removes the bar first in case it is already in this container, clears the container's
        // padding, then adds it; earlier title bars are not removed, so repeated calls with
        // different views stack them.
        titleBarContainer.removeView(titleBar);
        titleBarContainer.setPadding(0, 0, 0, 0);
        titleBarContainer.addView(titleBar);
    }

    private int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Exposes the tab strip so callers can configure it beyond setViewPager.
     */
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }
}
