/*
 * Abstract BasePresenter that holds the IMusicMenuDataSource field shared with subclasses such as
 * MusicMenuPresenter.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.BasePresenter;
import com.yy.bimodule.music.model.IMusicMenuDataSource;

public abstract class MusicMenuPresenterBase<V> extends BasePresenter<V>{
    protected IMusicMenuDataSource menuDataSource;
    public MusicMenuPresenterBase(V view) {
        super(view);
    }
}
