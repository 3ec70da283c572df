/*
 * Footer view showing a list's paging state. Each show method sets the footer's own visibility,
 * its text and the progress bar. Only the error states attach the click listener stored by
 * setErrorClickListener. Every constructor inflates the layout into this view.
 */
package com.yy.bivideowallpaper.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.biger.BiBaseListView;
import com.yy.bivideowallpaper.R;

public class BiListViewFooter extends LinearLayout implements BiBaseListView.IDataLoadDisplayer{

    public BiListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public BiListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BiListViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private View loadingBar;
    private TextView loadingText;
    /**
     * Stored only; it becomes the footer's click listener when an error state is shown, so setting
     * it does not change a footer that is already showing an error.
     */
    private OnClickListener errorClickListener;

    private void initView(Context context) {

        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.bi_pinned_listview_footer_item,
            this);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingBar = view.findViewById(R.id.loading_bar);
    }

    @Override
    public void setErrorClickListener(OnClickListener listener) {
        errorClickListener = listener;
    }

    @Override
    public void showDataLoading() {
        // Clearing the listener stops taps on the loading footer from reaching the error handler.
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        loadingText.setText(R.string.loading);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataLoadComplete() {
        setOnClickListener(null);
        setVisibility(View.GONE);
        loadingText.setText(R.string.loading);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataNoMore() {
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        loadingText.setText(R.string.lv_footer_no_more);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataError(String error) {
        // A tap anywhere on the footer then calls the listener given to setErrorClickListener, if
        // one was set.
        setOnClickListener(errorClickListener);
        setVisibility(View.VISIBLE);
        loadingText.setText(error);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataError(int error) {
        setOnClickListener(errorClickListener);
        setVisibility(View.VISIBLE);
        loadingText.setText(error);
        loadingBar.setVisibility(View.GONE);
    }
}
