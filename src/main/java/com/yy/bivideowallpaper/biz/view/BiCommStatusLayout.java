/*
 * Shows a status area made of an icon or spinner plus a message, inflated once in the constructor.
 * Callers pick the icon with showStatus or setStatusIcon, optionally bind an icon animation with
 * setIsAnimIcon, then call show or showMsg to set the text and make the view visible. hide stops
 * that animation and removes the view from layout. The animation flag and drawable are state
 * shared between these calls.
 */
package com.yy.bivideowallpaper.biz.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.DensityUtil;

/**
 * 通用的状态显示，支持logo图片，加载提示msg，logo图片支持静态图片或动画
 */
public class BiCommStatusLayout extends RelativeLayout {

    private ImageView statusIcon;
    private TextView statusMsg;
    private ProgressBar progressBar;

    /**
     * Only assigned by setIsAnimIcon; showMsg starts it and hide stops it.
     */
    private AnimationDrawable animationDrawable;

    private boolean isAnimIcon = false;

    public BiCommStatusLayout(Context context) {
        this(context, null);
    }

    public BiCommStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.bi_comm_status_layout, this);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusMsg = (TextView) findViewById(R.id.status_msg);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void show(String msg) {
        // A duration of -1 means the view stays visible until hide is called.
        showMsg(msg, -1);
    }

    public void showMsg(String msg, int duration) {
        if (isAnimIcon && animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        setMsg(msg);
        setVisibility(View.VISIBLE);

        // Any positive value schedules hide on the view's message queue; for example 2000 hides
        // the layout about two seconds later. Zero or a negative value leaves it shown.
        if (duration > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, duration);
        }
    }

    /**
     * In animated mode the spinner replaces the icon. The other branch hides the spinner and
     * shows the icon again.
     */
    public void showStatus(int icon, boolean animIcon) {
        statusIcon.setImageResource(icon);
        isAnimIcon = animIcon;
        if (animIcon) {
            progressBar.setVisibility(VISIBLE);
            statusIcon.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            statusIcon.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        setVisibility(View.GONE);
    }

    public void setIsAnimIcon(boolean isAnimIcon) {
        this.isAnimIcon = isAnimIcon;
        // Takes whatever drawable the icon holds at this moment, so the animated image must be set
        // first. That drawable must be an AnimationDrawable or null, or the cast throws.
        animationDrawable = (AnimationDrawable) statusIcon.getDrawable();
    }

    public void setMsg(String msg) {
        statusMsg.setText(msg);
        // Null or empty text keeps the previous size, gravity and padding. Text with a line break
        // is centered with no padding, while a single line sits below a 12dp top gap.
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("\n")) {
                statusMsg.setTextSize(13f);
                statusMsg.setGravity(Gravity.CENTER);
                statusMsg.setPadding(0, 0, 0, 0);
            } else {
                statusMsg.setTextSize(15f);
                statusMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                int padding = DensityUtil.dip2px(getContext(),12f);
                statusMsg.setPadding(0, padding, 0, 0);
            }
        }
    }

    public void setStatusIcon(int resId) {
        showStatus(resId, false);
    }

    public void setClickableEnabled(boolean enabled) {
        setClickable(enabled);
    }
}
