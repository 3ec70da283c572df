package com.yy.bivideowallpaper.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.report.IMomItemBrowse;
import com.yy.bivideowallpaper.report.MomItemBrowseReportManager;

/**
 * Counts the home list's items as browsed: the items on screen start being browsed when the list
 * comes to rest and when new data is shown (items scrolled away stop as they detach); the records
 * are reported by MomItemBrowseReportManager.
 */
public class HomeMainBrowserScrollListener<T extends IMomItemBrowse> extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;
    private T adapter;

    public HomeMainBrowserScrollListener(RecyclerView recyclerView, T adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        MomItemBrowseReportManager.getInstance();
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
            adapter.onContextResume();
        }
    }

    /**
     * New data is laid out on the next frame, so the visible items are taken after it.
     */
    public void onDataLoaded() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.onContextResume();
                    }
                }
            });
        }
    }

    /**
     * Stops the items on screen and lets go of the list.
     */
    public void release() {
        if (adapter != null) {
            adapter.onContextPause();
        }
        adapter = null;
        recyclerView = null;
    }
}
