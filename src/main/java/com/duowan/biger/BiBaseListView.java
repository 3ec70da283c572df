/*
 * Extends ListView to connect paged loading to a BiOnScrollListener and an optional
 * IDataLoadDisplayer. Setting a load-more listener creates a scroll listener if none exists, binds
 * it to this list and gives it loadMoreOffset as its threshold. The scroll listener then fetches
 * the load-more callback back through getOnLoadMoreListener. The show* methods let callers report
 * a page's outcome: each updates the scroll listener's loading and hasMore flags before telling
 * the displayer, so loadMore is not requested while a load runs or after showNoMore.
 */
package com.duowan.biger;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class BiBaseListView extends ListView {
    /**
     * Number of items from the end at which loading more is triggered; it is passed to the scroll
     * listener as its threshold.
     */
    private int loadMoreOffset = 3;
    private BiOnScrollListener scrollListener;
    protected OnLoadMoreListener loadMoreListener;
    protected IDataLoadDisplayer loadDisplayer;

    public BiBaseListView(Context context) {
        this(context, null);
    }

    public BiBaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BiBaseListView(Context context, AttributeSet attrs, int defStyle) {
        // Over-scroll is turned off only on API 21 and 22.
        super(context, attrs, defStyle);
        // Disable over-scroll on Android 5.x
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Needs scrollListener non-null. The listener is bound to this list first so it can look up
     * the load-more callback once scroll events arrive.
     */
    private void attachScrollListener() {
        scrollListener.setListView(this);
        setOnScrollListener(scrollListener);
    }

    /**
     * Default listener with empty hooks, used only for its load-more checking.
     */
    private BiOnScrollListener createScrollListener() {
        return new BiOnScrollListener() {
            @Override
            public void onStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    /**
     * Marks a load in progress, which stops the scroll listener from requesting another page until
     * showError, showLoadComplete or showNoMore.
     */
    public void showLoading() {
        if (scrollListener != null) {
            scrollListener.onLoadStarted();
        }
        if (loadDisplayer != null) {
            loadDisplayer.showDataLoading();
        }
    }

    /**
     * Clears loading and sets hasMore back to true, so a later scroll can request the page again.
     */
    public void showError(String err) {
        if (scrollListener != null) {
            scrollListener.onLoadFinished();
        }
        if (loadDisplayer != null) {
            loadDisplayer.showDataError(err);
        }


    }

    public void showLoadComplete() {
        if (scrollListener != null) {
            scrollListener.onLoadFinished();
        }
        if (loadDisplayer != null) {

            loadDisplayer.showDataLoadComplete();
        }


    }

    /**
     * After this, loadMore is not requested until showLoading or showLoadComplete sets hasMore
     * back to true.
     */
    public void showNoMore() {
        if (scrollListener != null) {
            scrollListener.onNoMoreData();
        }

        if (loadDisplayer != null) {
            loadDisplayer.showDataNoMore();


        }
    }


    public OnLoadMoreListener getOnLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * Passing null unregisters scroll handling from the ListView, but the load-more listener stays
     * set.
     */
    public void setBiOnScrollListener(BiOnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        if (this.scrollListener != null) {
            this.scrollListener.setLoadMoreThreshold(loadMoreOffset);
            attachScrollListener();
        } else {
            setOnScrollListener(null);
        }
    }

    public void setDataLoadDisplayer(IDataLoadDisplayer l) {
        loadDisplayer = l;
    }

    /**
     * Also pushed to an already attached scroll listener, so the new value takes effect at once.
     */
    public void setLoadMoreOffset(int loadMoreOffset) {
        this.loadMoreOffset = loadMoreOffset;
        if (scrollListener != null) {
            scrollListener.setLoadMoreThreshold(this.loadMoreOffset);
        }
    }

    /**
     * A scroll listener that is already set is kept; a default one is created only when none
     * exists. Either way it receives the current threshold.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

        if (scrollListener == null) {
            scrollListener = createScrollListener();
            attachScrollListener();
        }
        scrollListener.setLoadMoreThreshold(loadMoreOffset);
    }

    /**
     * Implemented by whatever shows the list's loading, error and end-of-data states.
     */
    public interface IDataLoadDisplayer {
        // 有更多
        void showDataLoadComplete();
        void showDataError(int errResId);
        void showDataError(String err);
        void showDataLoading();
        // 没有更多
        void showDataNoMore();
        void setErrorClickListener(OnClickListener listener);
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
