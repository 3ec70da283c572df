/*
 * Abstract HandlerThreadPresenter that adds an IMusicListDataSource field for subclasses to set
 * and query.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.HandlerThreadPresenter;
import com.yy.bimodule.music.model.IMusicListDataSource;

public abstract class MusicListPresenterBase<V> extends HandlerThreadPresenter<V> {
    protected IMusicListDataSource listDataSource;

    public MusicListPresenterBase(V view) {
        super(view);
    }
}
