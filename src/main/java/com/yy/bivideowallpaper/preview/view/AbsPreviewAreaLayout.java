/*
 * A RelativeLayout that implements the video player's path-error click, playback-event and
 * rendering-start callbacks, all with empty bodies. A subclass can be handed to the player as a
 * listener and override only the events it needs. No method here changes state or calls back into
 * the player. Each callback simply returns, so any event that is not overridden is dropped.
 */
package com.yy.bivideowallpaper.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.video.yplayer.listener.YStandardVideoAllCallBack;
import com.video.yplayer.listener.YVideoPathErrorClickListener;
import com.yy.bivideowallpaper.common.video.ExtendedVideoPlayer;

/**
 * Because it is both a view and a listener, a single instance can sit in a layout and be passed
 * wherever any of the three callback interfaces is expected.
 */
public class AbsPreviewAreaLayout extends RelativeLayout implements
        YVideoPathErrorClickListener,
        YStandardVideoAllCallBack,
        ExtendedVideoPlayer.OnRenderingStartCallback {

    /**
     * The three constructors mirror RelativeLayout's, so the view can be created from code, or
     * inflated from XML with or without a default style attribute.
     */
    public AbsPreviewAreaLayout(Context context) {
        super(context);
    }

    public AbsPreviewAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPreviewAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClickVideoPathError(View v, String path) {

    }

    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onNoneClickPause(String url, int position, Object[] objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, int position, Object... objects) {

    }

    /**
     * Fullscreen and normal variants of the same event are separate methods, so overriding one
     * does not cover the other.
     */
    @Override
    public void onClickStopFullscreen(String url, int position, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onProgress(String url, boolean isPlaying, int progress, int secProgress, int currentPosition, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onBufferingUpdate(String url, int bufferProgress, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    /**
     * The what and extra codes are ignored unless a subclass overrides this, so playback errors
     * produce no visible reaction from this layout.
     */
    @Override
    public void onError(String url, int what, int extra, Object... objects) {

    }

    /**
     * Like every other callback here, this does nothing, so releasing the player leaves this
     * layout's state untouched.
     */
    @Override
    public void onRelease(String url, int position, Object... objects) {

    }
}
