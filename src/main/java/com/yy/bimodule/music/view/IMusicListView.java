/*
 * Declares what a paged music list screen must handle. Its loading, error and empty states each
 * carry isLoadMore, which tells a first load from a next page. Raw and processed result lists
 * arrive with that flag and a has-more flag. Toasts can come from plain text or from string
 * resources.
 */
package com.yy.bimodule.music.view;

import android.content.Context;

import androidx.annotation.StringRes;

import com.yy.bimodule.music.base.view.IBaseView;
import com.yy.bimodule.music.media.Music2;

import java.util.List;

public interface IMusicListView extends IBaseView {
    /**
     * 显示正在加载UI
     */
    void showLoadingView(boolean isLoadMore);

    /**
     * 隐藏加载中UI
     */
    void hideLoadingView(boolean isLoadMore);

    /**
     * 加载失败
     */
    void showErrorView(boolean isLoadMore);

    /**
     * 加载完成但是没有数据
     */
    void showEmptyView(boolean isLoadMore);

    /**
     * 获取音乐信息成功
     */
    void onGetMusicListSuccess(List<Music2> musicList, boolean isLoadMore, boolean isHasMore);

    /**
     * 处理完后的音乐信息
     */
    void onProcessMusicListSuccess(List<Music2> processedMusicList, boolean isLoadMore, boolean isHasMore);

    /**
     * 刷新完成，没有加载更多
     */
    void loadMoreEnd();

    Context getContext();

    void showToast(String s, boolean shortToast);
    void showToast(@StringRes int stringResId, boolean shortToast);
}
