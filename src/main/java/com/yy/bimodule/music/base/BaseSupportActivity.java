/*
 * Activity base that gets its presenter from the subclass, inflates the layout the subclass names,
 * and ties the presenter's view reference to the activity lifecycle. onCreate builds the presenter
 * before setContentView and initViews, so both steps can already use it. onResume reattaches the
 * activity as the view after a detach, and onDestroy clears it.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yy.bimodule.music.base.presenter.BasePresenter;

public abstract class BaseSupportActivity<T extends BasePresenter> extends AppCompatActivity {

    public T presenter;

    /**
     * Final so subclasses cannot reorder these steps; they customise through getLayoutId,
     * createPresenter and initViews instead.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        setContentView(getLayoutId());

        initViews(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches only when the presenter has lost its view, as after detachView, and leaves an
        // attached view untouched.
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.setView(this);
        }
    }

    protected abstract int getLayoutId();

    public abstract T createPresenter();

    public void initViews(Bundle savedInstanceState) {

    }
}
