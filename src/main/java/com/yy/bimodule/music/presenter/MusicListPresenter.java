/*
 * Loads music list pages from an IMusicListDataSource across two threads. The data source callback
 * sends message 1, carrying list, hasMore and isRefresh, to a handler on the shared HandlerThread
 * looper. That handler calls postResult, which notifies the view on the background thread and then
 * posts a runnable to the main looper, where showMusicList updates the view. setDataSource must be
 * called before loadMusicList, or only a toast is shown. detachView removes queued messages and
 * the pending runnable, then cancels the data source.
 */
package com.yy.bimodule.music.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.bimodule.music.R;
import com.yy.bimodule.music.base.presenter.HandlerThreadPresenter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.model.IMusicListDataSource;
import com.yy.bimodule.music.transfer.IMusicModuleTransfer;
import com.yy.bimodule.music.view.IMusicListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicListPresenter extends MusicListPresenterBase<IMusicListView> {


    /**
     * Runs on the shared HandlerThread looper, not the main thread, so postResult's first view
     * call happens off the main thread.
     */
    private MusicListHandler handler;
    private Handler mainHandler;
    /**
     * The most recent runnable posted to the main thread. postResult replaces it and detachView
     * removes it.
     */
    private Runnable pendingRunnable = null;

    public MusicListPresenter(IMusicListView view) {
        super(view);
        handler = new MusicListHandler(HandlerThreadPresenter.getHandlerThread().getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static and holding the presenter only weakly, so a message waiting in the background queue
     * does not keep the presenter reachable.
     */
    private static class MusicListHandler extends Handler {
        private WeakReference<MusicListPresenter> presenterRef;

        public MusicListHandler(Looper looper, MusicListPresenter mainListPresenter) {
            super(looper);
            presenterRef = new WeakReference<>(mainListPresenter);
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
                    // loadMusicList builds them. Any other shape is dropped without effect.
                    if (msg.obj instanceof Object[]) {
                        Object[] msgArray = (Object[]) msg.obj;
                        if (msgArray.length == 3) {
                            ArrayList<Music2> list = (ArrayList<Music2>) msgArray[0];
                            boolean hasMore = (boolean) msgArray[1];
                            boolean isRefresh = (boolean) msgArray[2];
                            MusicListPresenter presenter = presenterRef.get();
                            if (presenter != null) {
                                presenter.postResult(list, hasMore, isRefresh);
                            }
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Calls loadMoreEnd only when getNextBeginId returns a value below zero; for 0 or above
     * nothing happens.
     */
    private void startHandlerThread() {
        if (listDataSource.getNextBeginId() < 0) {
            view.loadMoreEnd();
        }
    }

    /**
     * Reached on the main thread through PostResultRunnable. Only results with isRefresh false
     * check for the end of paging before the list is passed on.
     */
    private void showMusicList(List<Music2> list, boolean hasMore, boolean isRefresh) {
        if (view != null) {
            view.hideLoadingView(isRefresh);
            if (!isRefresh) {
                startHandlerThread();
            }
            view.onGetMusicListSuccess(list, hasMore, isRefresh);
        }
    }

    public void setDataSource(IMusicListDataSource listDataSource) {
        this.listDataSource = listDataSource;
    }

    /**
     * isRefresh is captured by every callback below and carried through the message and runnable,
     * so each stage passes the same flag to the view.
     */
    public void loadMusicList(final boolean isRefresh) {
        if (listDataSource != null) {
            view.showLoadingView(isRefresh);
            listDataSource.getMusicList(isRefresh, new IMusicModuleTransfer.IMusicModuleMusicCallback<List<Music2>>() {
                @Override
                public void onResult(int code, List<Music2> musicList, boolean hasMore) {
                    // The result code is not checked. The list and both flags are packed in the
                    // order MusicListHandler reads them back.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = new Object[]{musicList, hasMore, isRefresh};
                    handler.sendMessage(msg);
                }

                @Override
                public boolean isDestroy() {
                    // Reports the request as destroyed once the view reference is null.
                    return view == null;
                }

                @Override
                public void onClientError(int errorCode, String tips, boolean isShowTaost) {
                    view.hideLoadingView(isRefresh);
                    if (!isRefresh) {
                        startHandlerThread();
                    }
                    if (isShowTaost) {
                        // Error code -20005 gets its own string resource; any other code, e.g. -1,
                        // is formatted into ms_load_failed_by.
                        if (errorCode == -20005) {
                            view.showToast(R.string.load_nor_net_null, isRefresh);
                        } else {
                            view.showToast(view.getContext().getString(R.string.ms_load_failed_by, errorCode), isRefresh);
                        }
                    }
                    // Client errors always end with the error view, whether or not a toast was
                    // shown; server errors below never show it.
                    view.showErrorView(isRefresh);
                }

                @Override
                public void onServerError(int errorCode, String tips, boolean isShowTaost) {
                    view.hideLoadingView(isRefresh);
                    if (!isRefresh) {
                        startHandlerThread();
                    }
                    if (isShowTaost) {
                        view.showToast(view.getContext().getString(R.string.ms_load_failed_by, errorCode), isRefresh);
                    }
                }
            });
        }else {
            view.showToast(R.string.ms_data_source_is_not_set, isRefresh);
        }
    }

    /**
     * Called from MusicListHandler on the background looper. onProcessMusicListSuccess runs there,
     * and the final display is deferred to the main thread.
     */
    public void postResult(List<Music2> list, boolean hasMore, boolean isRefresh) {
        if (view != null) {
            view.onProcessMusicListSuccess(list, hasMore, isRefresh);
        }
        if (mainHandler != null) {
            // If two results arrive before the main thread runs the first runnable, the earlier
            // one is removed and only the later reaches showMusicList.
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = new PostResultRunnable(list, hasMore, isRefresh);
            mainHandler.post(pendingRunnable);
        }
    }

    private class PostResultRunnable implements Runnable {

        List<Music2> list;
        boolean hasMore;
        boolean isRefresh;

        public PostResultRunnable(List<Music2> list, boolean hasMore, boolean isRefresh) {
            this.list = list;
            this.hasMore = hasMore;
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            showMusicList(list, hasMore, isRefresh);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops results still queued on the background looper, then any main-thread runnable, and
        // finally cancels the in-flight request.
        handler.removeMessages(1);
        handler = null;
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        if (listDataSource != null) {
            listDataSource.cancel();
        }
    }


}
