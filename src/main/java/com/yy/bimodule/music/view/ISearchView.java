/*
 * Declares the callbacks a music search screen implements. These cover progress, network-error,
 * empty and error states, replacing or appending result items, separate refresh and load-more
 * completion signals, toasts, and a server message string.
 */
package com.yy.bimodule.music.view;

import androidx.annotation.StringRes;

import com.yy.bimodule.music.base.view.IBaseView;
import com.yy.bimodule.music.media.Music2;

import java.util.List;

public interface ISearchView extends IBaseView {
    void showProgressView();

    void hideProgressView();

    void showNetworkErrorView();

    void showEmptyView();

    void showErrorView();

    void setNewItems(List<Music2> items);

    void appendItemList(List<Music2> items);

    void showToast(CharSequence text);

    void showToast(@StringRes int res);

    void refreshComplete();

    void loadMoreEnd(boolean isNetworkError);

    void loadMoreFail();

    void loadMoreComplete();

    void showServerMessage(String serverMessage);

    void onProcessMusicListSuccess(List<Music2> musicList);
}
