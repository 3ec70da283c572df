/*
 * Switches a full-size placeholder between three panels, empty, loading and error, all inflated
 * from one layout. setStatus stores the state, and updateStatusViews shows the matching panel and
 * hides the other two. The per-panel setters change only images, text or the progress bar, never
 * which panel is visible. The view starts in the empty state because status defaults to EMPTY and
 * initViews calls updateStatusViews once the panels are found.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.yy.bivideowallpaper.R;

public class MultiStatusView extends FrameLayout {

    protected ImageView   emptyImage;
    protected TextView    emptyText;
    protected LinearLayout emptyLayout;

    protected ImageView   errorImage;
    protected TextView    errorText;
    protected LinearLayout errorLayout;

    protected ProgressBar loadingProgressBar;
    protected TextView    loadingText;
    protected LinearLayout loadingLayout;

    /**
     * These state codes are private, so callers pass the raw values: 0 for empty, 1 for loading, 2
     * for error.
     */
    private static final int EMPTY = 0;
    private static final int LOADING = 1;
    private static final int ERROR = 2;
    private int status = EMPTY;

    public MultiStatusView(final Context context) {
        super(context);
        initViews(context, null);
    }

    public MultiStatusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context, null);
    }

    public MultiStatusView(final Context context, final AttributeSet attrs, @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, null);
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyImage(@DrawableRes final int resId) {
        setEmptyImage(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEmptyImage(final Drawable drawable) {
        emptyImage.setImageDrawable(drawable);
    }

    public void setEmptyText(@StringRes final int resId) {
        setEmptyText(getContext().getText(resId));
    }

    public void setEmptyText(final CharSequence text) {
        emptyText.setText(text);
    }

    public void setErrorImage(@DrawableRes final int resId) {
        setErrorImage(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setErrorImage(final Drawable drawable) {
        errorImage.setImageDrawable(drawable);
    }

    public void setErrorText(final CharSequence text) {
        errorText.setText(text);
    }

    public void setLErrorText(@StringRes final int resId) {
        setErrorText(getContext().getText(resId));
    }

    /**
     * A non-null drawable puts the bar in indeterminate mode with that drawable. Null switches it
     * to determinate mode and keeps the current drawable.
     */
    public void setLoadingIndeterminateDrawable(final Drawable drawable) {
        if (drawable != null) {
            loadingProgressBar.setIndeterminateDrawable(drawable);
            loadingProgressBar.setIndeterminate(true);
        } else {
            loadingProgressBar.setIndeterminate(false);
        }
    }

    /**
     * A ProgressBar ignores progress while indeterminate, so this shows only after
     * setLoadingProgressDrawable with a drawable, or setLoadingIndeterminateDrawable with null,
     * has made the bar determinate.
     */
    public void setLoadingProgress(final int val) {
        loadingProgressBar.setProgress(val);
    }

    /**
     * This mirrors setLoadingIndeterminateDrawable: a drawable sets determinate mode, and null
     * falls back to indeterminate.
     */
    public void setLoadingProgressDrawable(final Drawable drawable) {
        if (drawable != null) {
            loadingProgressBar.setProgressDrawable(drawable);
            loadingProgressBar.setIndeterminate(false);
        } else {
            loadingProgressBar.setIndeterminate(true);
        }
    }

    public void setLoadingText(@StringRes final int resId) {
        setLoadingText(getContext().getText(resId));
    }

    public void setLoadingText(final CharSequence text) {
        loadingText.setText(text);
    }

    /**
     * A value other than 0, 1 or 2 is stored but matches no case, so the panels keep their
     * previous visibility while getStatus returns the new value.
     */
    public void setStatus(final int status) {
        this.status = status;
        updateStatusViews();
    }

    private void initViews(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.multi_status_view, this, true);
        // Asks for match-parent in both directions. Layout params from XML inflation, or params
        // given when a parent adds this view, replace these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyText = (TextView) findViewById(R.id.empty_text_view);
        loadingText = (TextView) findViewById(R.id.loading_text_view);
        errorText = (TextView) findViewById(R.id.error_text_view);
        emptyImage = (ImageView) findViewById(R.id.empty_image_view);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        errorImage = (ImageView) findViewById(R.id.error_image_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        updateStatusViews();
    }

    /**
     * Each of the three known states leaves exactly one panel visible.
     */
    private void updateStatusViews() {
        switch (status) {
            case LOADING:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case ERROR:
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
        }
    }

}
