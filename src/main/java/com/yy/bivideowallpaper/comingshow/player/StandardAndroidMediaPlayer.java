/*
 * Adds start-button and cover handling on top of AbsAndroidMediaPlayer, and reports user actions
 * and player events to an optional YStandardVideoAllCallBack. State changes arrive through
 * setStateAndUi, which sets the button and cover visibility for each state, and the first rendered
 * frame hides the cover. Each event override lets the parent act first, except clickStartIcon and
 * onClick, which report before delegating. Every report is skipped while no callback is set.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.video.yplayer.listener.YStandardVideoAllCallBack;
import com.video.yplayer.listener.YVideoAllCallBack;

/**
 * 标准播放器：按状态切换开始按钮与封面，并把播放事件转给 YStandardVideoAllCallBack。
 */
public abstract class StandardAndroidMediaPlayer extends AbsAndroidMediaPlayer {

    /**
     * Null until setStandardVideoAllCallBack runs; every report below checks it, so while it is
     * unset events go unreported.
     */
    protected YStandardVideoAllCallBack standardVideoAllCallBack;

    public StandardAndroidMediaPlayer(Context context) {
        super(context);
    }

    public StandardAndroidMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStandardVideoAllCallBack(YStandardVideoAllCallBack standardVideoAllCallBack) {
        this.standardVideoAllCallBack = standardVideoAllCallBack;
        // An object that also implements YVideoAllCallBack is registered with the parent too, so
        // it receives the parent's events as well.
        if (standardVideoAllCallBack instanceof YVideoAllCallBack) {
            setVideoAllCallBack((YVideoAllCallBack) standardVideoAllCallBack);
        }
    }

    /**
     * The start button shows while nothing plays; the cover shows until playback starts and
     * again after an error or a reset.
     */
    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // With no start button the cover is left unchanged as well, since the return skips the
        // whole switch.
        if (startButton == null) {
            return;
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                startButton.setVisibility(VISIBLE);
                setThumbVisible(true);
                break;
            case CURRENT_STATE_PREPARING:
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                startButton.setVisibility(INVISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_AUTO_COMPLETE:
                startButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setThumbVisible(boolean visible) {
        if (thumbLayout != null) {
            thumbLayout.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void clickStartIcon() {
        // Reports run before super.clickStartIcon, so they see the state from before the click;
        // states other than normal, error and pause report nothing.
        if (standardVideoAllCallBack != null && (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR)) {
            // A click while the cover is showing and thumbPlay is set counts as a cover tap.
            if (thumbLayout != null && thumbLayout.getVisibility() == VISIBLE && thumbPlay) {
                standardVideoAllCallBack.onClickStartThumb(url, params);
            } else {
                standardVideoAllCallBack.onClickStartIcon(url, params);
            }
        } else if (standardVideoAllCallBack != null && currentState == CURRENT_STATE_PAUSE) {
            standardVideoAllCallBack.onClickResume(url, params);
        }
        super.clickStartIcon();
    }

    @Override
    public void onClick(View v) {
        if (v == surfaceContainer && standardVideoAllCallBack != null) {
            standardVideoAllCallBack.onClickBlank(url, params);
        }
        super.onClick(v);
    }

    @Override
    public void onPrepared() {
        // Read before super runs, so only a prepare that arrives while preparing is reported.
        boolean wasPreparing = currentState == CURRENT_STATE_PREPARING;
        super.onPrepared();
        if (wasPreparing && standardVideoAllCallBack != null) {
            standardVideoAllCallBack.onPrepared(url, params);
        }
    }

    @Override
    protected void onVideoRenderingStart() {
        super.onVideoRenderingStart();
        setThumbVisible(false);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (standardVideoAllCallBack != null) {
            standardVideoAllCallBack.onAutoComplete(url, params);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Reported only when the parent's handling left the player in the error state.
        if (standardVideoAllCallBack != null && currentState == CURRENT_STATE_ERROR) {
            standardVideoAllCallBack.onError(url, what, extra, params);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if (standardVideoAllCallBack != null) {
            standardVideoAllCallBack.onBufferingUpdate(url, percent, params);
        }
    }
}
