/*
 * Callbacks a local music list screen implements: supply a context, toggle progress, show Music2
 * items.
 */
package com.yy.bimodule.music.view;

import android.content.Context;

import com.yy.bimodule.music.media.Music2;

import java.util.List;

public interface ILocalMusicListView {
    Context getApplicationContext();
    void showData(List<Music2> musicList);

    void showProgressView();

    void hideProgressView();
}
