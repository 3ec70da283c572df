/*
 * Footer view for skin show cards that opens SkinShowMainActivity when tapped and logs a
 * statistics event. Its visibility is fixed once, at construction, from
 * SkinShowHelper.isToggleMainOn(). setActivity must be called before a tap, because the stored
 * activity is what starts the new screen.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

/**
 * @describe 皮肤秀卡片底部自定义view
 */
public class SkinShowCardFooterLayout extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    public SkinShowCardFooterLayout(Context context) {
        this(context, null);
    }

    public SkinShowCardFooterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinShowCardFooterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout and returns this view itself, so
        // the click listener and the visibility below apply to the whole footer.
        View rootView = LayoutInflater.from(context).inflate(R.layout.skin_show_card_footer_layout, this);
        rootView.setOnClickListener(this);
        if (SkinShowHelper.isToggleMainOn()) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        SkinShowMainActivity.start(activity);

        StatisticsManager.onEvent("SkinShowMainChooseClick");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
