/*
 * Footer for a message list with the usual loading, complete, no-more and error states plus an
 * extra layout whose tap runs its own listener. Each standard state first hides that extra layout.
 * It then sets the footer's visibility, text, progress bar and the click listener for that state.
 * showLoadHadReadMsg shows the extra layout and makes the whole footer tappable. It leaves the
 * text and bar as the previous state set them.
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

public  class MsgReadListViewFooter extends LinearLayout implements BiBaseListView.IDataLoadDisplayer{

    public  MsgReadListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public  MsgReadListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public  MsgReadListViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private View loadingBar;
    private TextView loadingText;
    private View loadHadReadLayout;
    private OnClickListener errorClickListener;
    /**
     * Used only by showLoadHadReadMsg; any standard state replaces it on the footer with null or
     * the error listener.
     */
    private OnClickListener loadHadReadClickListener;

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.msg_read_footer_view,
            this);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        loadingBar = view.findViewById(R.id.loading_bar);
        loadHadReadLayout = view.findViewById(R.id.load_had_read_msg_ll);
    }

    @Override
    public void setErrorClickListener(OnClickListener listener) {
        errorClickListener = listener;
    }
    public void setLoadHadReadClickListener(OnClickListener listener) {
        loadHadReadClickListener = listener;
    }

    @Override
    public void showDataLoading() {
        // The extra layout is hidden before each standard state so it never shows together with
        // the loading, no-more or error content.
        if(loadHadReadLayout.getVisibility() == View.VISIBLE){
            loadHadReadLayout.setVisibility(View.GONE);
        }
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        loadingText.setText(R.string.loading);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataLoadComplete() {
        if(loadHadReadLayout.getVisibility() == View.VISIBLE){
            loadHadReadLayout.setVisibility(View.GONE);
        }
        setOnClickListener(null);
        setVisibility(View.GONE);
        loadingText.setText(R.string.loading);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataNoMore() {
        if(loadHadReadLayout.getVisibility() == View.VISIBLE){
            loadHadReadLayout.setVisibility(View.GONE);
        }
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        loadingText.setText(R.string.str_list_no_more);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataError(String error) {
        if(loadHadReadLayout.getVisibility() == View.VISIBLE){
            loadHadReadLayout.setVisibility(View.GONE);
        }
        setOnClickListener(errorClickListener);
        setVisibility(View.VISIBLE);
        loadingText.setText(error);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataError(int error) {
        if(loadHadReadLayout.getVisibility() == View.VISIBLE){
            loadHadReadLayout.setVisibility(View.GONE);
        }
        setOnClickListener(errorClickListener);
        setVisibility(View.VISIBLE);
        // This overload treats error as a string resource id.
        loadingText.setText(error);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Leaves loadingText and loadingBar untouched, so they keep whatever the previous state set
     * inside the now-visible footer.
     */
    public void showLoadHadReadMsg(){
        loadHadReadLayout.setVisibility(View.VISIBLE);
        // Replaces any error listener, so a tap on the whole footer now goes to
        // loadHadReadClickListener.
        setOnClickListener(loadHadReadClickListener);
        setVisibility(View.VISIBLE);
    }
}
