/*
 * Inflates a two-button settings panel into this LinearLayout and lets callers enable or disable
 * both buttons together. The shorter constructors chain to the three-argument one. That
 * constructor attaches the layout to this view, caches both image views and registers the panel as
 * their click listener. setBtnEnable relies on those fields having been set there.
 */
package com.yy.bivideowallpaper.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.bivideowallpaper.R;

public class EdgeFlashSettingPanelLayout extends LinearLayout implements View.OnClickListener {

    private ImageView chooseAppIv;
    private ImageView flashSettingIv;

    public EdgeFlashSettingPanelLayout(Context context) {
        this(context, null, 0);
    }

    public EdgeFlashSettingPanelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as root attaches the layout's views directly under this panel and
     * returns the panel itself, so the lookups below search this panel's own children.
     */
    public EdgeFlashSettingPanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.edge_flash_setting_panel_layout, this);
        this.chooseAppIv = rootView.findViewById(R.id.choose_app_iv);
        this.flashSettingIv = rootView.findViewById(R.id.flash_setting_iv);
        chooseAppIv.setOnClickListener(this);
        flashSettingIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Sets the same enabled state on both buttons; the fields are assigned in the constructor, so
     * this works as soon as the view exists.
     */
    public void setBtnEnable(boolean enable) {
        chooseAppIv.setEnabled(enable);
        flashSettingIv.setEnabled(enable);
    }

}
