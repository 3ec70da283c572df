/*
 * Adds a LoadingDialog to BaseSupportActivity, created on the first show call and reused
 * afterwards, plus a casting view lookup.
 */
package com.yy.bimodule.music.base;

import com.yy.bimodule.music.base.presenter.BasePresenter;
import com.yy.bimodule.music.widget.LoadingDialog;

public abstract class BaseSupportWrapperActivity<T extends BasePresenter> extends BaseSupportActivity<T> {
    public LoadingDialog loadingView;

    public void showProgressMessage(String msg) {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this);
        }
        loadingView.showMessage(msg);
    }

    public void hideProgressView() {
        // Hiding before any show call does nothing, because no dialog exists yet.
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    public void showProgressView() {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this);
        }
        loadingView.showLoading();
    }

    /**
     * The cast is unchecked, so the type the caller assigns to decides T, and a mismatch fails
     * there with ClassCastException.
     */
    protected <T> T findView(int viewId) {
        return (T) findViewById(viewId);
    }
}
