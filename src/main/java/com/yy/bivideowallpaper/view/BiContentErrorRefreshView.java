/*
 * Full-size placeholder for error or empty states: a text view with an icon above it, plus a
 * refresh button. init finds both views once, and the show and set methods then change them. The
 * two preset show methods force the button visible before setting text and icon, and taps on the
 * whole view go to the refresh listener.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

/**
 * 出错或无数据时显示的刷新视图
 *
 */
public class BiContentErrorRefreshView extends LinearLayout {
    private TextView errorText;
    private TextView refreshButton;

    public BiContentErrorRefreshView(Context context) {
        super(context);
        init(context);
    }

    public BiContentErrorRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BiContentErrorRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true puts the layout's children inside this LinearLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.bi_error_refresh_layout, this, true);
        errorText = findViewById(R.id.error_tv);
        refreshButton = findViewById(R.id.btn_refresh);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void showNetError() {
        refreshButton.setVisibility(VISIBLE);
        showError(getResources().getString(R.string.net_null_click_refresh),R.drawable.icon_load_empty);
    }
    public void showEmpty() {
        refreshButton.setVisibility(VISIBLE);
        showError(getResources().getString(R.string.no_data_click_refresh),R.drawable.icon_net_load_empty);
    }

    /**
     * Sets only the text and icon; the button's visibility stays as it is.
     */
    public void showError(String errorText, int drawSourceId) {
        setErrorText(errorText);
        setErrorIcon(drawSourceId);
    }

    public void setRefreshVisible(boolean visible) {
        refreshButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorIcon(int drawable) {
        // Places the icon above the text at its intrinsic size; a resource id of 0 removes it.
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }

    public void setErrorText(String msg) {
        // Null becomes an empty string, so the previous message is cleared.
        errorText.setText(msg == null ? "" : msg);
    }

    public void setOnClickRefreshListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
