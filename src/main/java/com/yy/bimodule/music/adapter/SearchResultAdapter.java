package com.yy.bimodule.music.adapter;

import android.content.Context;

/**
 * Search results use the same rows, in-place updates and source matching as the online lists.
 */
public class SearchResultAdapter extends MusicListRecyclerViewAdapter {

    public SearchResultAdapter(Context context) {
        super(context);
    }
}
