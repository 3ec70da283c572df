/*
 * Defers the subclass's view setup until a content view exists and setUserVisibleHint has reported
 * the fragment visible. onCreateView builds the root view once and marks a load as pending.
 * Whichever of onCreateView or a visible hint comes second calls initViews, so initViews runs once
 * for each newly built root view.
 */
package com.yy.bivideowallpaper.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.BaseFragment;

public abstract class BiLazyFragment extends BaseFragment {

    private boolean pendingLoad = false;
    private boolean userVisible = false;

    // Runs the deferred view initialisation once the view exists and the fragment is visible
    private void lazyLoad() {
        if (getUserVisible() && pendingLoad) {
            pendingLoad = false;
            initViews();
        }
    }

    private void onVisible2() {
        lazyLoad();

    }
    protected void onInvisible2() {
    }

    private boolean getUserVisible() {
        return userVisible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // The root view is reused when the view is recreated, so only a newly built view sets
            // a pending load.
            pendingLoad = true;
            rootView = createContentView(inflater);
            initListeners();
        }
        lazyLoad();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        if (userVisible) {
            onVisible2();
        } else {
            onInvisible2();
        }
    }
}
