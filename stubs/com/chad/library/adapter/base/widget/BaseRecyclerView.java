/*
 * Stand-in replacement for BaseRecyclerViewAdapterHelper's widget.BaseRecyclerView (com.chad.library),
 * written for this project: the RecyclerView that the list layouts name; it adds nothing to RecyclerView.
 */
package com.chad.library.adapter.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
