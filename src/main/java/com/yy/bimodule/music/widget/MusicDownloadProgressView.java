/*
 * A download button widget that inflates a layout holding a progress bar and a label, and restyles
 * them from a single integer status. setStatus picks visibility, text colour, text and background
 * for each code from 0 to 4. Only code 1 shows the bar, whose value setProgress clamps to 0..100.
 * Every constructor routes through the three-argument one, which inflates and applies status 0
 * before any caller can set another.
 */
package com.yy.bimodule.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yy.bimodule.music.R;

public class MusicDownloadProgressView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView progressText;

    public MusicDownloadProgressView(@NonNull Context context) {
        this(context, null);

    }

    /**
     * Last code given to setStatus; codes outside 0..4 are stored too, even though the switch
     * leaves the views unchanged for them.
     */
    private int status = 0;

    private void initView(Context context) {
        inflate(context, R.layout.music_download_progress_layout,
                this);
        // Both lookups must succeed before setStatus(0) below, since it dereferences progressBar
        // and progressText.
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.progress_tv);
        setStatus(0);
    }

    public int getStatus() {
        return status;
    }

    /**
     * @param progress 设置下载进度0~100
     */
    public void setProgress(int progress) {
        // Clamps to 0..100 before handing the value to the bar, e.g. -5 becomes 0 and 130 becomes
        // 100.
        progressBar.setProgress(Math.min(Math.max(0, progress), 100));
    }

    /**
     * @param status 0 下载, 1 下载中, 2 应用, 3 重试, 4 已使用
     */
    public void setStatus(int status) {
        // Every case sets the bar's visibility and the label's visibility, colour, text and
        // background, so moving between codes never leaves an earlier state's styling behind. A
        // code outside 0..4 is stored but changes nothing on screen.
        this.status = status;
        switch (status) {
            case 0:
                progressBar.setVisibility(GONE);
                progressText.setVisibility(VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ffc02b));
                progressText.setText(R.string.music_download_progress_download);
                progressText.setBackgroundResource(R.drawable.music_download_progress_origin_corner_shaper);
                break;
            case 1:
                progressBar.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.white));
                progressText.setText(R.string.music_download_progress_loading);
                // Status 1 is the only code that clears the label background to a transparent
                // colour instead of setting a drawable.
                progressText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                progressBar.setVisibility(GONE);
                progressText.setVisibility(VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ffc02b));
                progressText.setText(R.string.music_download_progress_apply);
                progressText.setBackgroundResource(R.drawable.music_download_progress_origin_corner_shaper);
                break;
            case 3:
                progressBar.setVisibility(GONE);
                progressText.setVisibility(VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ff3333));
                progressText.setText(R.string.music_download_progress_retry);
                progressText.setBackgroundResource(R.drawable.music_download_progress_pink_corner_shaper);
                break;
            case 4:
                progressBar.setVisibility(GONE);
                progressText.setVisibility(VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(getContext(),android.R.color.white));
                progressText.setText(R.string.music_download_progress_used);
                progressText.setBackgroundResource(R.drawable.music_download_progress_origin_solid_corner_shaper);
                break;
            default:
                break;
        }
    }

    public MusicDownloadProgressView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicDownloadProgressView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs after super so the inflated children attach to a fully constructed
        // FrameLayout.
        initView(context);
    }
}
