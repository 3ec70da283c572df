/*
 * Adds two things to the simple player: a callback fired when video rendering starts, and a volume
 * level kept on the view. setVolume applies that level to the manager's shared player at once, and
 * onPrepared and onInfo apply it again after the base handling. Each apply step skips a null
 * player and prints and swallows any Throwable, so a volume failure never breaks the playback
 * callback.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extended AndroidMediaPlayer
 */
public class ExtendedAndroidMediaPlayer extends BiSimpleAndroidMediaPlayer {

    private OnRenderingStartCallback renderingStartCallback;

    /**
     * Applied to both channels; 1 is the starting level until setVolume changes it.
     */
    private float volume = 1;

    public ExtendedAndroidMediaPlayer(Context context) {
        super(context);
    }

    public ExtendedAndroidMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVideoRenderingStart() {
        // The listener is notified before the base class handles the event, so it runs ahead of
        // any UI update made there.
        if (renderingStartCallback != null) {
            renderingStartCallback.onRenderingStart();
        }
        super.onVideoRenderingStart();
    }

    @Override
    public void onInfo(int what, int extra) {
        // The base handling runs first, then the stored volume is applied again to the current
        // shared player.
        super.onInfo(what, extra);
        try {
            if (AndroidMediaPlayerManager.getInstance().getPlayer() != null) {
                AndroidMediaPlayerManager.getInstance().getPlayer().setVolume(volume, volume);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onPrepared() {
        // Reapplying after preparation makes a level set earlier reach the player that is now
        // prepared.
        super.onPrepared();
        try {
            if (AndroidMediaPlayerManager.getInstance().getPlayer() != null) {
                AndroidMediaPlayerManager.getInstance().getPlayer().setVolume(volume, volume);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setOnRenderingStartCallback(OnRenderingStartCallback renderingStartCallback) {
        this.renderingStartCallback = renderingStartCallback;
    }

    public void setVolume(float volume) {
        // The value is stored before it is applied, so even when no player exists yet, the next
        // onPrepared or onInfo applies it.
        this.volume = volume;
        try {
            if (AndroidMediaPlayerManager.getInstance().getPlayer() != null) {
                AndroidMediaPlayerManager.getInstance().getPlayer().setVolume(this.volume, this.volume);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public interface OnRenderingStartCallback {
        void onRenderingStart();
    }
}
