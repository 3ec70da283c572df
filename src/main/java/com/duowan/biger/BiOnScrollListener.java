/*
 * Abstract scroll listener that adds load-more detection. Subclasses receive raw events through
 * onStateChanged and onScrolled. After each scroll-state change, this class calls the bound list's
 * OnLoadMoreListener when the last visible position is within loadMoreThreshold items of the
 * adapter's end, nothing is loading and more data exists. The loading and hasMore flags are driven
 * by onLoadStarted, onLoadFinished and onNoMoreData, which BiBaseListView calls from its show*
 * methods.
 */
package com.duowan.biger;

import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class BiOnScrollListener implements AbsListView.OnScrollListener {
    public enum ScrollState {
        TOUCH_SCROLL,
        FLING,
        IDLE
    }

    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Default of 1; BiBaseListView overwrites it with its own offset when attaching.
     */
    private int loadMoreThreshold = 1;
    /**
     * Tracks the latest scroll state; it is written here and not read by any shown method.
     */
    private ScrollState scrollState = ScrollState.IDLE;
    private BiBaseListView listView;
    public abstract void onStateChanged(AbsListView view, int scrollState);
    public abstract void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    /**
     * Returns null until setListView has been called, which turns off load-more checks.
     */
    private BiBaseListView.OnLoadMoreListener getLoadMoreListener() {
        BiBaseListView.OnLoadMoreListener loadMoreListener = null;
        if (listView != null) {
            loadMoreListener = listView.getOnLoadMoreListener();
        }
        return loadMoreListener;
    }
    private int getLoadMoreThreshold() {
        return loadMoreThreshold;
    }
    public void setLoadMoreThreshold(int pageCount)
    {
        loadMoreThreshold = pageCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void onLoadFinished() {
        setHasMore(true);
        setLoading(false);
    }

    public void onLoadStarted() {
        setHasMore(true);
        setLoading(true);
    }

    public void onNoMoreData() {
        setHasMore(false);
        setLoading(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The subclass hook runs before the state mapping and the load-more check.
        onStateChanged(view, scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                updateScrollState(ScrollState.FLING);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                updateScrollState(ScrollState.IDLE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                updateScrollState(ScrollState.TOUCH_SCROLL);
                break;
            default:
                break;
        }
        // Load-more is checked only on scroll-state changes, such as reaching idle, not on every
        // onScroll call.
        BiBaseListView.OnLoadMoreListener loadMoreListener = getLoadMoreListener();
        if (loadMoreListener != null) {
            checkLoadMore(view.getLastVisiblePosition(), loadMoreListener);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean l) {
        loading = l;
    }

    public void setListView(BiBaseListView lv) {
        listView = lv;
    }

    /**
     * With 20 items and threshold 3, loadMore fires once the last visible position is 17 or more.
     * Without an adapter, nothing happens.
     */
    private void checkLoadMore(int lastVisiblePosition, BiBaseListView.OnLoadMoreListener loadMoreListener) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalItemCount = adapter.getCount();

            if (!isLoading() && hasMore() && lastVisiblePosition >= totalItemCount - getLoadMoreThreshold()) {
                loadMoreListener.loadMore();
            }
        }
    }

    private void updateScrollState(ScrollState s) {
        scrollState = s;
    }
}
