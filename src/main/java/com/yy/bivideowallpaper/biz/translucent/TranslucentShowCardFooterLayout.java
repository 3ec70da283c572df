/*
 * A footer view that inflates its layout into itself. Visibility is decided once at construction
 * from TranslucentShowHelper.isToggleMainOn(). Tapping anywhere on it opens the main
 * translucent-show activity with the stored activity and logs a statistics event, so setActivity
 * must be called before any tap.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class TranslucentShowCardFooterLayout extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    public TranslucentShowCardFooterLayout(Context context) {
        // Both shorter constructors chain into the three-argument one, which does all the setup.
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        TranslucentShowMainActivity.start(activity);
        StatisticsManager.onEvent("TranslucentShowMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public TranslucentShowCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentShowCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate attaches the layout and returns the footer itself, so the
        // click listener covers the whole footer.
        View contentView = LayoutInflater.from(context).inflate(R.layout.translucent_show_card_footer_layout, this);
        contentView.setOnClickListener(this);
        // Checked only here, so a later change of the toggle does not update a footer that already
        // exists.
        if (TranslucentShowHelper.isToggleMainOn()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
