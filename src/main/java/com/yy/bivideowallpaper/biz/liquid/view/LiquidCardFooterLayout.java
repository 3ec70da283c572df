/*
 * Footer card that opens the liquid preview screen when tapped, and is shown only when
 * LiquidWallpaperHelper reports the toggle on.
 */
package com.yy.bivideowallpaper.biz.liquid.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class LiquidCardFooterLayout extends LinearLayout implements View.OnClickListener{

    private Activity activity;

    public LiquidCardFooterLayout(Context context) {
        this(context, null, 0);
    }


    public LiquidCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate returns the layout itself, so the whole footer is the click
        // target.
        LayoutInflater.from(context).inflate(R.layout.liquid_card_footer_layout, this).setOnClickListener(this);

        // Checked once at construction; later toggle changes do not update visibility.
        if(LiquidWallpaperHelper.isToggleOn()){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the activity given through setActivity, so callers must set it before a tap.
        LiquidPreviewActivity.start(activity);
        StatisticsManager.onEvent("LiquidMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
