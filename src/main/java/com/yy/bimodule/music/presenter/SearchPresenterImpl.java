/*
 * Runs keyword searches against a SearchDataSource and feeds results to an ISearchView in two
 * hops. The callback sends message 1, carrying list, isEnd and LoadType, to a handler on the
 * shared HandlerThread looper, which calls postResult. postResult notifies the view on that thread
 * and posts a runnable to the main looper, where showResult replaces or appends items. search
 * stores the keyword, records it in history and loads with PULL_DOWN; loadMore reuses the keyword
 * with PULL_UP. History is kept in SerializableStore under "SearchHistory".
 */
package com.yy.bimodule.music.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.bimodule.music.R;
import com.yy.bimodule.music.base.presenter.HandlerThreadPresenter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.media.Playlist;
import com.yy.bimodule.music.model.SearchDataSource;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;
import com.yy.bimodule.music.util.SerializableStore;
import com.yy.bimodule.music.view.ISearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl extends SearchPresenter {
    /**
     * Holds the application context rather than the caller's, so the presenter does not keep the
     * caller's context alive.
     */
    private Context context;
    private SearchHandler searchHandler;
    private Handler mainHandler;
    private Runnable pendingRunnable = null;
    /**
     * The last keyword passed to search; loadMore pages with it, so loadMore before any search
     * uses null.
     */
    private String keyword;
    private SearchDataSource dataSource;

    public SearchPresenterImpl(Context context, ISearchView iSearchView) {
        super(iSearchView);
        this.context = context.getApplicationContext();
        searchHandler = new SearchHandler(HandlerThreadPresenter.getHandlerThread().getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Deletes all search history stored under the "SearchHistory" key.
     */
    @Override
    public void startHandlerThread() {
        SerializableStore.removeHistory(context, "SearchHistory");
    }

    @Override
    public ArrayList<String> getSearchHistory() {
        return SerializableStore.loadHistory(context, "SearchHistory");
    }

    @Override
    public void loadMore() {
        loadData(LoadType.PULL_UP);
    }

    public void addSearchHistory(String words) {
        SerializableStore.addToHistory(context, "SearchHistory", words);
    }

    /**
     * Only FIRST_IN, PULL_DOWN and PULL_UP change what showResult and loadData do; CACHE_PRIORITY
     * and ONLY_CACHE show no progress and reach no branch in showResult.
     */
    public enum LoadType {
        FIRST_IN, PULL_DOWN, PULL_UP, CACHE_PRIORITY, ONLY_CACHE
    }

    private void showResult(List<Music2> list, boolean hasMore, LoadType loadType) {
        if (view != null) {
            // Both refresh types replace the whole list and close the progress and refresh
            // indicators; both branches call loadMoreEnd(false).
            if (loadType == LoadType.FIRST_IN | loadType == LoadType.PULL_DOWN) {
                view.setNewItems(list);
                view.hideProgressView();
                view.refreshComplete();
                view.loadMoreEnd(false);
            } else if (loadType == LoadType.PULL_UP) {
                view.appendItemList(list);
                view.loadMoreComplete();
                view.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops results still queued on the background looper, then any main-thread runnable, and
        // finally cancels the data source request.
        searchHandler.removeMessages(1);
        searchHandler = null;
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        if (dataSource != null) {
            dataSource.cancel();
        }
    }

    @Override
    public void setDataSource(SearchDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // Null or blank keywords are still searched but never stored; e.g. "  " trims to length 0
        // and is skipped.
        if (keyword != null && keyword.trim().length() > 0) {
            addSearchHistory(keyword);
        }
        // A new search always loads with PULL_DOWN, so its results replace the current list.
        loadData(LoadType.PULL_DOWN);
    }

    private static class SearchHandler extends Handler {
        private WeakReference<SearchPresenterImpl> presenterRef;

        public SearchHandler(Looper looper, SearchPresenterImpl presenter) {
            super(looper);
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (presenterRef.get() == null) {
                        return;
                    }
                    // The payload must be an Object[] of exactly three entries in the order
                    // loadData builds them. Other shapes are ignored.
                    if (msg.obj instanceof Object[]) {
                        Object[] msgArray = (Object[]) msg.obj;
                        if (msgArray.length == 3) {
                            ArrayList<Music2> list = (ArrayList<Music2>) msgArray[0];
                            boolean hasMore = (boolean) msgArray[1];
                            LoadType type = (LoadType) msgArray[2];
                            SearchPresenterImpl presenter = presenterRef.get();
                            if (presenter != null) {
                                presenter.postResult(list, hasMore, type);
                            }
                        }
                    }

                    break;
            }
        }
    }

    private void loadData(final LoadType loadType) {
        // Nothing happens, not even the progress view, if the view is gone or no data source was
        // set.
        if (view == null || (dataSource == null)) {
            return;
        }
        if (loadType == LoadType.FIRST_IN || loadType == LoadType.PULL_DOWN) {
            view.showProgressView();
        }
        dataSource.loadData(keyword, new IMusicModuleTransfer.IMusicModuleMusicCallback<Playlist>() {
            @Override
            public void onResult(int code, Playlist playlist, boolean isEnd) {
                List<Music2> list;
                // A null playlist or null musicList becomes an empty list, so the view gets an
                // empty list instead of null.
                if (playlist == null || playlist.musicList == null) {
                    list = new ArrayList<Music2>();
                } else {
                    list = playlist.musicList;
                }
                Message msg = new Message();
                msg.what = 1;
                // The callback's isEnd is stored in the slot later read as hasMore.
                msg.obj = new Object[]{list, isEnd, loadType};
                searchHandler.sendMessage(msg);
            }

            @Override
            public boolean isDestroy() {
                return view == null;
            }

            @Override
            public void onClientError(int code, String msg, boolean isShowTaost) {
                view.hideProgressView();
                // A paging failure keeps the list, marks load-more failed and always toasts,
                // whatever isShowTaost says. A refresh failure ends the refresh and shows the
                // network error view for -20005, otherwise the generic error view.
                if (loadType == LoadType.PULL_UP) {
                    view.loadMoreFail();
                    if (code == -20005) {
                        view.showToast(R.string.load_nor_net_null);
                    } else {
                        view.showToast(context.getString(R.string.ms_load_failed_by, code));
                    }
                } else {
                    view.refreshComplete();
                    if (code == -20005) {
                        view.showNetworkErrorView();
                    } else {
                        view.showErrorView();
                    }

                }
            }

            @Override
            public void onServerError(int code, String msg, boolean isShowToast) {
                view.hideProgressView();
                if (loadType == LoadType.PULL_UP) {
                    view.loadMoreFail();
                    // A non-empty server message is shown as it is; a null or empty one falls back
                    // to the code formatted into ms_load_failed_by.
                    if (msg != null && msg.length() > 0) {
                        view.showServerMessage(msg);
                    } else {
                        view.showToast(context.getString(R.string.ms_load_failed_by, code));
                    }
                } else {
                    // A server error during refresh only ends the refresh; no error view or toast
                    // follows.
                    view.refreshComplete();
                }
            }
        });
    }



    /**
     * Called from SearchHandler on the background looper. onProcessMusicListSuccess runs there,
     * and showResult is deferred to the main thread.
     */
    public void postResult(List<Music2> list, boolean hasMore, LoadType loadType) {
        if (view != null) {
            view.onProcessMusicListSuccess(list);
        }
        if (mainHandler != null) {
            // If a result arrives before the previous runnable has run, the earlier one is removed
            // and only the newer list is shown.
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = new PostResultRunnable(list, hasMore, loadType);
            mainHandler.post(pendingRunnable);
        }
    }

    private class PostResultRunnable implements Runnable {

        List<Music2> list;
        boolean hasMore;
        LoadType loadType;

        public PostResultRunnable(List<Music2> list, boolean hasMore, LoadType loadType) {
            this.list = list;
            this.hasMore = hasMore;
            this.loadType = loadType;
        }

        @Override
        public void run() {
            showResult(list, hasMore, loadType);
        }
    }
}
