package com.yy.bivideowallpaper.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.yy.bivideowallpaper.R;

/**
 * The app's load-more row at the end of the lists: loading, failed (tap to retry), no more.
 */
public class BiLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.bi_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
