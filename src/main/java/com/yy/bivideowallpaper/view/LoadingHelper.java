/*
 * Shows a loading indicator with a message, centered over an activity's content area. The first
 * show call inflates either an animated-dot layout or a progress-bar layout, chosen by the
 * constructor flag, and adds it to the android.R.id.content FrameLayout. Later show calls only
 * replace the message and restore visibility. hide keeps the views attached but sets them GONE,
 * while dismiss detaches them and clears every view field so the next show inflates again. Every
 * method except isShowing changes views, so calls belong on the UI thread.
 */
package com.yy.bivideowallpaper.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bi.bibaselib.util.ResourceUtil;
import com.yy.bivideowallpaper.R;

/**
 * 等待框工具类
 */

public class LoadingHelper {

    private Activity activity;
    /**
     * Picks the dot-animation layout when true and the progress-bar layout when false; it only
     * matters when views are built, on the first show after construction or after dismiss.
     */
    private boolean indeterminate;

    private View contentView;
    private BiRunDotView dotView;
    private TextView messageView;

    /** 是否阻止点击事件 */
    private boolean touchBlocking;
    /**
     * Full-screen view that swallows touches behind the indicator; it exists only if touch
     * blocking was on when the views were built.
     */
    private View overlayView;

    public LoadingHelper(Activity activity) {
        // Defaults to the indeterminate dot-animation layout.
        this(activity, true);
    }

    public LoadingHelper(Activity activity, boolean indeterminate) {
        this.activity = activity;
        this.indeterminate = indeterminate;
    }

    public void show(CharSequence message) {
        // Views are built lazily, so a null content view means either the first call or a call
        // after dismiss.
        if (contentView == null) {
            FrameLayout container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);

            // The overlay is added before the indicator so that the indicator, as a later
            // FrameLayout child, draws on top of it; returning true from onTouch consumes every
            // touch that reaches the overlay.
            if (touchBlocking) {
                FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                overlayView = new View(activity);
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                container.addView(overlayView, overlayLayoutParams);
            }

            if (indeterminate) {
                // Inflated with a null parent so the container's layout params added below, not
                // the layout's own root params, decide size and placement.
                contentView = layoutInflater.inflate(R.layout.bi_progress_view_indeterminate_layout,null);
                dotView = (BiRunDotView) contentView.findViewById(R.id.progress_rdv);
            } else {
                contentView = layoutInflater.inflate(R.layout.bi_progress_view_determinate_layout,null);
                ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress_pb);
            }
            messageView = (TextView) contentView.findViewById(R.id.message_tv);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            container.addView(contentView, layoutParams);
        }

        messageView.setText(message);
        // Only a hidden indicator needs its views made visible again, which covers the state left
        // by hide.
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
            if (null != dotView)
                dotView.setVisibility(View.VISIBLE);
            if (null != overlayView)
                overlayView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Views stay attached to the container, so a later show only updates text and visibility
        // instead of inflating again.
        if (null != contentView)
            contentView.setVisibility(View.GONE);
        if (null != overlayView)
            overlayView.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (contentView != null) {
            // The container is looked up again, since no reference to it is kept after show.
            FrameLayout container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.setVisibility(View.GONE);
            container.removeView(contentView);
            if (null != overlayView) {
                container.removeView(overlayView);
            }
            // Clearing the fields makes isShowing return false and forces the next show to rebuild
            // and re-add the views.
            contentView = null;
            overlayView = null;
            messageView = null;
            dotView = null;
        }
    }

    public boolean isShowing() {
        // False both before the first show and after dismiss, because the content view is null
        // then.
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void showLoading() {
        show(ResourceUtil.getString2(R.string.hard_to_loading));
    }
}
