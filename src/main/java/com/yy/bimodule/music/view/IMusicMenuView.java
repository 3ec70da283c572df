/*
 * Declares the states a music menu screen must show: loading, error, empty, or a page of
 * MusicStatus menus with a has-more flag, plus toasts and a context. Unlike the list view, these
 * states take no load-more flag.
 */
package com.yy.bimodule.music.view;

import android.content.Context;

import androidx.annotation.StringRes;

import com.yy.bimodule.music.base.view.IBaseView;
import com.yy.bimodule.music.media.MusicStatus;

import java.util.List;

public interface IMusicMenuView extends IBaseView {
    void showLoadingView();

    /**
     * 隐藏加载中UI
     */
    void hideLoadingView();

    /**
     * 加载失败
     */
    void showErrorView();

    /**
     * 加载完成但是没有数据
     */
    void showEmptyView();

    /**
     * 获取音乐信息成功
     */
    void onGetMusicMenuViewSuccess(List<MusicStatus> musicMenus,
                                   boolean isHasMore);

    void showToast(String str);
    void showToast(@StringRes int resId);

    Context getContext();
}
