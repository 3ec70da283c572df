/*
 * Drives a local music list view. loadMusicList shows a progress view and starts a
 * LocalMusicLoader, built from the view's application context, the LoaderManager and the filter.
 * When the loader reports back, progress is hidden and the list is handed to the view.
 * cancelLoading and releaseLoader both destroy the loader, and releaseLoader also clears the view
 * reference so a late result is ignored.
 */
package com.yy.bimodule.music.presenter;

import androidx.loader.app.LoaderManager;

import com.yy.bimodule.music.base.presenter.BasePresenter;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.loader.LocalMusicLoader;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.view.ILocalMusicListView;

import java.util.List;

/**
 * 本地音乐列表的展示Presenter<br>
 */
public class LocalMusicListPresenter extends BasePresenter<ILocalMusicListView> {
    /**
     * 本地音乐加载类
     */
    private LocalMusicLoader loader;
    /**
     * A view reference separate from the base class's, so releaseLoader can clear it. Every use
     * checks it for null first.
     */
    private ILocalMusicListView localMusicListView;

    public LocalMusicListPresenter(ILocalMusicListView view,
                                   LoaderManager loaderManager,
                                   IDisplayFilter filter) {

        super(view);
        this.localMusicListView = view;
        loader = new LocalMusicLoader(view.getApplicationContext(),
                loaderManager,
                filter);
    }

    /**
     * 加载音乐列表
     */
    public void loadMusicList() {
        if (localMusicListView != null) {
            localMusicListView.showProgressView();
        }
        loader.startLoading(new LocalMusicLoader.OnResultListener<List<Music2>>() {
            @Override
            public void onResult(List<Music2> list) {
                // A result can arrive after releaseLoader has nulled the view; in that case
                // nothing is shown.
                if (localMusicListView == null) {
                    return;
                }
                localMusicListView.hideProgressView();
                localMusicListView.showData(list);
            }
        });
    }

    public void cancelLoading() {
        // cancelLoading destroys the loader; releaseLoader also destroys it and drops the view.
        loader.destroy();
    }

    public void releaseLoader() {
        loader.destroy();
        localMusicListView = null;
    }

    public interface OnLoadDataListener {
        void onCompleted(List<Music2> list);
    }

}
