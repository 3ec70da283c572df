/*
 * Shows a footer bar that opens the parallax material screen, and only while parallax is enabled.
 * The constructor inflates the layout and sets the visibility once. A tap launches
 * ParallaxMainActivity from the stored activity and logs a click event. setActivity must be called
 * before the first tap, because onClick passes that field straight to launch.
 */
package com.yy.bivideowallpaper.biz.parallax.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class ParallaxCardFooterLayout extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    public ParallaxCardFooterLayout(Context context) {
        this(context, null);
    }

    public ParallaxCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root, inflate attaches the layout and returns the root itself, so the
        // click listener lands on this footer as a whole.
        LayoutInflater.from(context).inflate(R.layout.parallax_card_footer_layout, this).setOnClickListener(this);
        // The enabled flag is read only here, so a later change to it does not show or hide an
        // existing footer.
        if (ParallaxWallpaperUtils.isParallaxEnabled()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        ParallaxMainActivity.launch(activity);
        StatisticsManager.onEvent("ParallaxMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
