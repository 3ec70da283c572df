/*
 * Pull-to-refresh layout that always installs a BiPullRefreshHeader. Every constructor chains to
 * the three-argument one, which creates the header, links it to this layout, sets it as the header
 * view and registers it for refresh UI callbacks.
 */
package com.yy.bivideowallpaper.biz.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BiPtrFrameLayout extends PtrFrameLayout {
    public BiPtrFrameLayout(Context context) {
        this(context, null);
    }

    public BiPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
    }
    protected void initHeaderView() {
        BiPullRefreshHeader header = new BiPullRefreshHeader(getContext());
        header.setup(this);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

}
