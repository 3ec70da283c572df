/*
 * Holds the view a presenter drives; the constructor and setView set it, detachView clears it, and
 * isViewAttached tells which state it is in.
 */
package com.yy.bimodule.music.base.presenter;

import androidx.annotation.CallSuper;

public abstract class BasePresenter<V> {
    public V view;

    public BasePresenter(V view) {
        setView(view);
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * 判断View是否已绑定
     */
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * 释放对象
     */
    @CallSuper
    public void detachView() {
        view = null;
    }

}
