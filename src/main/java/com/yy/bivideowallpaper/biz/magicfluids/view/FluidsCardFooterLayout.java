/*
 * A footer card that inflates its layout into itself and, when tapped, opens the fluids main
 * screen and logs a click event. Its visibility follows the fluids feature flag only once, at
 * construction, so later changes to the flag do not show or hide an existing footer. The activity
 * used for navigation comes only from setActivity.
 */
package com.yy.bivideowallpaper.biz.magicfluids.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsMainActivity;
import com.yy.bivideowallpaper.biz.magicfluids.FluidsToggleHelper;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class FluidsCardFooterLayout extends LinearLayout implements View.OnClickListener {

    private Activity activity;


    public FluidsCardFooterLayout(Context context) {
        this(context, null, 0);
    }

    public FluidsCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FluidsCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With this as the root, inflate attaches the layout and returns this view, so the click
        // listener covers the whole footer.
        View view = LayoutInflater.from(context).inflate(R.layout.fluids_card_footer_layout, this);
        view.setOnClickListener(this);
        if (FluidsToggleHelper.isFluidsEnabled()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // If setActivity was never called, start receives null.
        FluidsMainActivity.start(activity);
        StatisticsManager.onEvent("FluidsMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
