/*
 * Builds itself in code as a vertical, centred stack of a ProgressBar above a white message
 * TextView. Callers change only the message, and they pass it as a string resource id.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message under it, shown while a show's image or video loads.
 */
public class LoadingProgressLayout extends LinearLayout {

    private final TextView msgTv;

    public LoadingProgressLayout(Context context) {
        this(context, null);
    }

    public LoadingProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The spinner is added first so it sits above the message.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        msgTv = new TextView(context);
        msgTv.setTextColor(Color.WHITE);
        msgTv.setGravity(Gravity.CENTER);
        addView(msgTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a string resource id, not text; an id that does not exist makes setText throw.
     */
    public void setMsgTv(int resId) {
        msgTv.setText(resId);
    }
}
