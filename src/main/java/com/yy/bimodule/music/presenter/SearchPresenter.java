/*
 * Abstract search presenter for an ISearchView, declaring the data source, search, paging, history
 * and startHandlerThread operations that SearchPresenterImpl fills in.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.HandlerThreadPresenter;
import com.yy.bimodule.music.model.SearchDataSource;
import com.yy.bimodule.music.view.ISearchView;

import java.util.ArrayList;

public abstract class SearchPresenter extends HandlerThreadPresenter<ISearchView>{
    public SearchPresenter(ISearchView view) {
        super(view);
    }

    public abstract void setDataSource(SearchDataSource dataSource);
    public abstract void search(String keyword);
    public abstract void startHandlerThread();
    public abstract ArrayList<String> getSearchHistory();
    public abstract void loadMore();
}
