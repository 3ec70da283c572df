/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: the one shared media player of the
 * process (a KSYMediaPlayer, which plays through android.media.MediaPlayer) and the player view now
 * bound to it, which hears the player's events.
 */
package com.video.yplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.video.yplayer.listener.YMediaPlayerListener;

public class YVideoManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static YVideoManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private KSYMediaPlayer mediaPlayer;
    private YMediaPlayerListener listener;
    private Surface surface;
    private boolean dataNetAllowed;
    private boolean enabled = true;

    public static synchronized YVideoManager getInstance() {
        if (instance == null) {
            instance = new YVideoManager();
        }
        return instance;
    }

    /** Pauses the video now playing (the app calls this when its screen goes to the background). */
    public static void onPause() {
        YMediaPlayerListener current = getInstance().listener;
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Same as onPause(). */
    public static void pause() {
        onPause();
    }

    /** Resumes the video paused by onPause(). */
    public static void onResume() {
        YMediaPlayerListener current = getInstance().listener;
        if (current != null) {
            current.onVideoResume();
        }
    }

    /** The player now in use, or null when none is. */
    public KSYMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    YMediaPlayerListener getListener() {
        return listener;
    }

    /** Binds a player view to the shared player; the view bound before is told it lost it. */
    void setListener(YMediaPlayerListener newListener) {
        YMediaPlayerListener old = listener;
        listener = newListener;
        if (old != null && old != newListener && old instanceof YVideoPlayer) {
            ((YVideoPlayer) old).onReleased();
        }
    }

    /** Whether video may be loaded over mobile data without asking. */
    public boolean isDataNetAllowed() {
        return dataNetAllowed;
    }

    public void setDataNetAllowed(boolean allowed) {
        dataNetAllowed = allowed;
    }

    public void setMobileNetworkAllowed(boolean allowed) {
        setDataNetAllowed(allowed);
    }

    /** A disabled manager starts no video. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Stops what is playing and unbinds its view, which goes back to its first state. */
    public void reset() {
        setListener(null);
        releasePlayer();
    }

    /** Frees the media player; the bound view, if any, goes back to its first state. */
    public void release() {
        reset();
    }

    void prepare(Context context, String url, boolean looping) {
        releasePlayer();
        if (!enabled) {
            return;
        }
        mediaPlayer = new KSYMediaPlayer.Builder(context).build();
        mediaPlayer.shouldAutoPlay(false);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setScreenOnWhilePlaying(true);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            String scheme = Uri.parse(url).getScheme();
            if ("content".equals(scheme) || "android.resource".equals(scheme)) {
                mediaPlayer.setDataSource(context, Uri.parse(url));
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            final KSYMediaPlayer failed = mediaPlayer;
            mainHandler.post(() -> onError(failed, 1, 0));
        }
    }

    void setDisplay(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(newSurface);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mp == mediaPlayer && listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) {
            listener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) {
            listener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (mp == mediaPlayer && listener != null) {
            listener.onVideoSizeChanged();
        }
    }
}
