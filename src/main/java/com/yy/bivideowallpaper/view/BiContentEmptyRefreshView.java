/*
 * View shown when there is no content. It inflates its layout into itself, fills its parent and
 * centers its children vertically, and the whole view acts as a refresh button.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;

/**
 * 空视图
 *
 */
public class BiContentEmptyRefreshView extends LinearLayout {
    public BiContentEmptyRefreshView(Context context) {
        super(context);
        init(context);
    }

    public BiContentEmptyRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BiContentEmptyRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bi_empty_refresh_layout, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The listener goes on this whole view, so a tap anywhere on it triggers a refresh.
     */
    public void setOnClickRefreshListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
