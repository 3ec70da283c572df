/*
 * A full-size overlay that inflates three sibling layouts (empty, loading and error) and shows one
 * of them according to an integer status. setStatus stores the code, and updateVisibility maps 0,
 * 1 and 2 to the matching layout; other codes keep whatever was visible before. Setters that take
 * resource ids resolve them through the context and delegate to the Drawable or CharSequence
 * overloads. The loading bar can switch between an indeterminate animation and a determinate
 * progress drawable. All constructors end in initView, which starts the view in the empty state.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

import com.yy.bimodule.music.R;

public class MusicMultiStatusView extends FrameLayout {
    protected TextView emptyTextView;
    protected TextView loadingTextView;
    protected TextView errorTextView;
    protected ImageView emptyImageView;
    protected ProgressBar loadingProgressBar;
    protected ImageView errorImageView;

    protected LinearLayout emptyLayout;
    protected LinearLayout loadingLayout;
    protected LinearLayout errorLayout;

    /**
     * Defaults to 0, so a freshly built view shows the empty layout until setStatus is called.
     */
    private int status = 0;

    public MusicMultiStatusView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflates with attachToRoot true, so the three layouts become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.music_multi_status_view, this, true);
        // Requests match-parent size in both directions at construction time; layout params
        // assigned later, such as by a parent adding this view, take their place.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyTextView = findViewById(R.id.empty_text_view);
        loadingTextView = findViewById(R.id.loading_text_view);
        errorTextView = findViewById(R.id.error_text_view);

        emptyImageView = findViewById(R.id.empty_image_view);
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        errorImageView = findViewById(R.id.error_image_view);

        emptyLayout = findViewById(R.id.empty_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);

        // Applies the default status so only the empty layout is visible right after inflation.
        updateVisibility();
    }

    public int getStatus() {
        return status;
    }

    /**
     * @param resId EmptyView ImageView资源ID
     */
    public void setEmptyImage(@DrawableRes int resId) {
        // ContextCompat.getDrawable resolves the id against the context's theme, then the Drawable
        // overload sets the image.
        setEmptyImage(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     *
     * @param resId EmptyView TextView 资源ID
     */
    public void setEmptyText(@StringRes int resId) {
        setEmptyText(getContext().getText(resId));
    }

    /**
     *
     * @param resId ErrorView ImageView资源ID
     */
    public void setErrorImage(@DrawableRes int resId) {
        setErrorImage(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * @param resId ErrorView TextView 资源ID
     */
    public void setErrorText(@StringRes int resId) {
        setErrorText(getContext().getText(resId));
    }

    /**
     * @param drawable loading indeterminateDrawable not including ProgressDrawable
     */
    public void setLoadingIndeterminateDrawable(Drawable drawable) {
        // A non-null drawable becomes the indeterminate animation and turns indeterminate mode on.
        // Null keeps the old drawable but switches to determinate mode, so values from
        // setLoadingProgress become visible.
        if (drawable != null) {
            loadingProgressBar.setIndeterminateDrawable(drawable);
            loadingProgressBar.setIndeterminate(true);
        } else {
            loadingProgressBar.setIndeterminate(false);
        }
    }

    /**
     * @param progress 设置ProgressDrawable进度0~100
     */
    public void setLoadingProgress(int progress) {
        // Passed through without clamping here; the value is only visible while the bar is in
        // determinate mode.
        loadingProgressBar.setProgress(progress);
    }

    /**
     * @param drawable 设置ProgressDrawable
     */
    public void setLoadingProgressDrawable(Drawable drawable) {
        // The mirror of setLoadingIndeterminateDrawable: a non-null drawable selects determinate
        // mode, while null falls back to the indeterminate animation.
        if (drawable != null) {
            loadingProgressBar.setProgressDrawable(drawable);
            loadingProgressBar.setIndeterminate(false);
        } else {
            loadingProgressBar.setIndeterminate(true);
        }
    }

    /**
     * @param resId LoadingView TextView 资源ID
     */
    public void setLoadingText(@StringRes int resId) {
        setLoadingText(getContext().getText(resId));
    }

    /**
     * @param status 设置UI: 0 空数据, 1 正在加载, 2 加载失败
     */
    public void setStatus(int status) {
        // Store first, because updateVisibility reads the field rather than taking a parameter.
        this.status = status;
        updateVisibility();
    }

    /**
     * @param drawable EmptyView ImageView drawable
     */
    public void setEmptyImage(Drawable drawable) {
        this.emptyImageView.setImageDrawable(drawable);
    }

    /**
     * @param text EmptyView textView text
     */
    public void setEmptyText(CharSequence text) {
        this.emptyTextView.setText(text);
    }

    /**
     * @param drawable ErrorView ImageView drawable
     */
    public void setErrorImage(Drawable drawable) {
        this.errorImageView.setImageDrawable(drawable);
    }

    /**
     * @param text ErrorView textView text
     */
    public void setErrorText(CharSequence text) {
        this.errorTextView.setText(text);
    }

    /**
     * @param text LoadingView textView text
     */
    public void setLoadingText(CharSequence text) {
        this.loadingTextView.setText(text);
    }

    public MusicMultiStatusView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initView receives null and does not read attrs, so XML attributes reach only the
        // FrameLayout superclass.
        initView(context, null);
    }

    public MusicMultiStatusView(@NonNull Context context,
            @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    private void updateVisibility() {
        // Each handled case sets all three layouts, so no two are visible at once; the default
        // branch leaves the current visibility untouched.
        switch (status) {
            // 空数据
            case 0:
                emptyLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            // 正在加载
            case 1:
                emptyLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            // 加载失败
            case 2:
                emptyLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
