/*
 * Footer card that opens the date-time preview screen when tapped. Its visibility is decided once,
 * in the constructor, from the stored date-time enabled flag. A later change to that flag does not
 * show or hide an existing footer. The host must call setActivity before any tap, because the
 * click handler launches the preview from that activity.
 */
package com.yy.bivideowallpaper.biz.datetime.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.datetime.DateTimePreviewActivity;
import com.yy.bivideowallpaper.biz.datetime.helper.WallpaperHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class DateTimeCardFooterLayout extends LinearLayout implements View.OnClickListener {
    private Activity activity;

    public DateTimeCardFooterLayout(Context context) {
        this(context, null, 0);
    }

    public DateTimeCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with a non-null root returns the root itself, so the click listener covers the
        // whole footer rather than one child view.
        LayoutInflater.from(context).inflate(R.layout.datetime_card_footer_layout, this).setOnClickListener(this);

        // When the flag is off, GONE also frees the footer's layout space, not just its pixels.
        if (WallpaperHelper.isDateTimeEnabled()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses whatever setActivity stored; if it was never called, null is passed to start.
        DateTimePreviewActivity.start(activity);
        StatisticsManager.onEvent("DateTimeMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
