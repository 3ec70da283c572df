/*
 * Fragment base that pairs a presenter made by the subclass with a root view that is inflated once
 * and reused whenever the view is recreated, plus guarded EventBus register helpers. onCreate
 * builds the presenter, onCreateView inflates the layout and runs bindViews then initData only on
 * its first call, and onDetach releases the presenter. Visibility and lazy-init callbacks come
 * from SupportFragment.
 */
package com.yy.bimodule.music.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yy.bimodule.music.base.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSupportFragment<T extends BasePresenter> extends SupportFragment {
    public T presenter;

    /**
     * 是否已注册EventBus
     *
     * @param subscriber
     */
    public boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void registerEventBus(Object subscriber) {
        // Checking first keeps a second register call for the same subscriber from reaching
        // EventBus, which rejects duplicate registration.
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册EventBus
     */
    public void unregisterEventBus(Object subscriber) {
        // Skipped for subscribers that were never registered, so calling this twice or before
        // registration does nothing.
        if (isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is never cleared, so it survives view destruction and bindViews and initData
        // run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindViews(rootView, savedInstanceState);
            initData(rootView, savedInstanceState);
        } else {
            // A reused view may still sit in its old container; removing it first lets the
            // framework add it to the new one without an already-has-a-parent error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    protected abstract int getLayoutId();

    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    public void bindViews(View rootView, Bundle savedInstanceState) {

    }

    public abstract T createPresenter();

    private View rootView;
}
