/*
 * Adds a rendering-start callback and a stored volume to the player. The volume goes to the shared
 * manager's media player when it is set, and again after onPrepared and after each onInfo, because
 * no player may exist when setVolume runs.
 */
package com.yy.bivideowallpaper.common.video;

import android.content.Context;
import android.util.AttributeSet;

import com.ksyun.media.player.KSYMediaPlayer;
import com.video.yplayer.YVideoManager;

/**
 * Bian视频播放器
 * <p>
 * 在{@link BiSimpleVideoPlayer}的基础上，增加了以下功能：
 * <p>
 * 1. 设置视频渲染开始回调
 * <p>
 * 2. 设置播放音量
 */

public class ExtendedVideoPlayer extends BiSimpleVideoPlayer {

    public interface OnRenderingStartCallback {
        void onRenderingStart();
    }

    private OnRenderingStartCallback renderingStartCallback;
    /**
     * Defaults to full volume, 1.0, and the same value is applied to both the left and right
     * channels.
     */
    private float volume = 1.0f;


    public ExtendedVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void onVideoRenderingStart() {
        // The callback runs before the base handling.
        if (renderingStartCallback != null) {
            renderingStartCallback.onRenderingStart();
        }
        super.onVideoRenderingStart();
    }

    @Override
    public void onInfo(int what, int extra) {
        // Base handling runs first, then the volume is reapplied on every info event while a
        // player exists.
        super.onInfo(what, extra);

        // 重新应用设定的音量
        if (YVideoManager.getInstance().getMediaPlayer() != null) {
            KSYMediaPlayer player = YVideoManager.getInstance().getMediaPlayer();
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // 重新应用设定的音量
        if (YVideoManager.getInstance().getMediaPlayer() != null) {
            KSYMediaPlayer player = YVideoManager.getInstance().getMediaPlayer();
            player.setVolume(volume, volume);
        }
    }

    public void setOnRenderingStartCallback(OnRenderingStartCallback callback) {
        this.renderingStartCallback = callback;
    }

    /**
     * Stores the value even when no player exists yet, so onPrepared can apply it later.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        // 立即应用到当前播放器
        if (YVideoManager.getInstance().getMediaPlayer() != null) {
            KSYMediaPlayer player = YVideoManager.getInstance().getMediaPlayer();
            player.setVolume(this.volume, this.volume);
        }

    }
}
