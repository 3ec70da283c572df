/*
 * A RelativeLayout title bar that inflates its child views into itself once, at construction, and
 * hands them out through the ITitleBar accessors. The one- and two-argument constructors chain
 * down to the three-argument one, so every construction path runs the same inflation and lookups.
 * Callers style or wire up the returned views afterward.
 */
package com.yy.bivideowallpaper.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

public class OverflowTitleBarLayout extends RelativeLayout implements ITitleBar {

    private ImageView backImageView;
    private TextView titleView;

    private ImageView rightImageView;
    private TextView rightTextView;

    public OverflowTitleBarLayout(Context context) {
        this(context, null);
    }

    @Override
    public ImageView backImageView() {
        return backImageView;
    }

    @Override
    public ImageView rightImageView() {
        return rightImageView;
    }

    @Override
    public TextView rightTextView() {
        return rightTextView;
    }

    @Override
    public TextView titleView() {
        return titleView;
    }

    public OverflowTitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverflowTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls below. The fields stay null until it
        // has run, and the accessors return whatever these lookups found.
        inflate(context, R.layout.bi_overflow_titlebar_layout, this);
        setBackgroundResource(R.color.colorPrimaryWhite);
        backImageView = (ImageView) findViewById(R.id.bi_titlebar_return_iv);
        titleView = (TextView) findViewById(R.id.bi_titlebar_title_tv);
        rightImageView = (ImageView) findViewById(R.id.bi_titlebar_right_iv);
        rightTextView = (TextView) findViewById(R.id.bi_titlebar_right_tv);
    }


}
