/*
 * A circular progress bar and an error area overlaid on the player, switched so that showing one
 * hides the other. setProgress enters progress mode and forwards the value to the bar. setLoadFail
 * and showVideoError enter error mode, and hideLoading hides the whole overlay. The owner supplies
 * the error area's click listener, which ResultVideoAreaLayout uses for retries.
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;

/**
 * Description:特效视频加载过程布局
 */

public class VideoLoadLayout extends FrameLayout {
    private View loadErrorArea;
    private VideoLoadProgressBar progressBar;
    private TextView errorText;

    public VideoLoadLayout(Context context) {
        this(context, null);
    }

    public VideoLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bi_video_load_layout, this);
        loadErrorArea = findViewById(R.id.load_error_area);
        progressBar = (VideoLoadProgressBar) findViewById(R.id.load_progress_bar);
        //拦截进度条上的点击
        progressBar.setOnClickListener(v -> {
        });
        errorText = (TextView) findViewById(R.id.load_error_tv);
    }

    public void hideLoading() {
        // Stops any running bar animation before the whole overlay is hidden.
        progressBar.clearAnimation();
        this.setVisibility(GONE);
    }

    /**
     * 显示加载的进度（0～100）
     *
     * @param progress 加载进度 progress
     */
    private void showProgress(int progress) {
        // A negative value leaves the current mode unchanged, though setProgress still forwards it
        // to the bar.
        if (progress >= 0) {
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadErrorArea.getVisibility() != GONE) {
                loadErrorArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 特效视频播放失败
     */
    public void showVideoError() {
        setLoadFail(getResources().getString(R.string.video_error));
    }

    /**
     * 设置加载失败区域的点击事件
     *
     * @param listener listener
     */
    public void setLoadErrorClickListener(OnClickListener listener) {
        loadErrorArea.setOnClickListener(listener);
    }

    /**
     * 设置错误提示文案
     *
     * @param text 错误提示文案 text
     */
    public void setLoadFail(String text) {
        // null becomes an empty label instead of throwing.
        errorText.setText(text == null ? "" : text);
        loadErrorArea.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * 直接设置进度：0~100
     *
     * @param progress progress
     */
    public void setProgress(int progress) {
        showProgress(progress);
        progressBar.setProg(progress);
    }


}
