/*
 * Gives a RelativeLayout preview area that accepts path-error clicks, the standard player
 * callbacks and the rendering-start callback, with every handler left empty so a subclass
 * overrides only the events it cares about. A player calls these methods once an instance is
 * registered with it, as AmpVideoPreviewLayout does in its constructor, and any event a subclass
 * does not override is ignored.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.video.yplayer.listener.YStandardVideoAllCallBack;
import com.video.yplayer.listener.YVideoPathErrorClickListener;

public class AmpAbsPreviewAreaLayout extends RelativeLayout
        implements YVideoPathErrorClickListener, YStandardVideoAllCallBack, ExtendedAndroidMediaPlayer.OnRenderingStartCallback {
    /**
     * The constructors only pass through to RelativeLayout and keep no state, so the three forms
     * differ only in the XML attributes and default style they hand on.
     */
    public AmpAbsPreviewAreaLayout(Context context) {
        super(context);
    }

    public AmpAbsPreviewAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmpAbsPreviewAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each handler here has an empty body, so a subclass calling super first, as
     * AmpVideoPreviewLayout.onPrepared does, gets no extra side effect.
     */
    @Override
    public void onClickVideoPathError(View view, String path) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, int videoPath, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, int videoPath, Object... objects) {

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
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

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
    public void onError(String url, int what, int extra, Object... objects) {

    }

    /**
     * Unlike its neighbours this handler takes a plain Object[] rather than varargs, so callers
     * must pass an array explicitly.
     */
    @Override
    public void onNoneClickPause(String url, int noneClickPause, Object[] fixedPortrait) {

    }

    /**
     * Comes from ExtendedAndroidMediaPlayer.OnRenderingStartCallback rather than the standard
     * callback set; AmpVideoPreviewLayout overrides it to start fading its blurred cover.
     */
    @Override
    public void onRenderingStart() {

    }

    @Override
    public void onRelease(String url, int videoPath, Object... objects) {

    }

    /**
     * Progress and buffering reports also arrive here and are dropped unless a subclass overrides
     * them.
     */
    @Override
    public void onProgress(String url, boolean flag, int progress, int secondaryProgress, int position, Object... objects) {

    }

    @Override
    public void onBufferingUpdate(String url, int percent, Object... objects) {

    }
}
