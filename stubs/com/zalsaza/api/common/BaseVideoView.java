// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zalsaza.gpuimagefilter.filter.PlayerFilterSessionWrapper;
import com.zalsaza.player.widget.MediaPlayerListener;
import com.zalsaza.svplayer.MediaPlayer;

import java.io.IOException;

/**
 * The SDK's video view. The stand-in plays the video with android.media.MediaPlayer on a
 * SurfaceView, without the native filter renderer: the filters of getPlayerFilterSessionWrapper
 * are kept but not drawn. Extra audio tracks play on their own android.media.MediaPlayer. The
 * MediaPlayerListener hears what 4 at the end of playback and what 6 after a seek.
 */
public class BaseVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int MSG_PLAY_END = 4;
    public static final int MSG_SEEK_DONE = 6;

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final MediaPlayer sdkPlayer = new MediaPlayer();
    private final PlayerFilterSessionWrapper filterSession = new PlayerFilterSessionWrapper();
    private final SparseArray<android.media.MediaPlayer> audios = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextAudioId = 1;
    private boolean prepared;
    private boolean audioEnabled = true;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayerListener mediaPlayerListener;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(sdkPlayer);
            }
        });
        player.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(sdkPlayer, what, extra));
        player.setOnCompletionListener(mp -> notifyListener(MSG_PLAY_END));
        player.setOnSeekCompleteListener(mp -> notifyListener(MSG_SEEK_DONE));
    }

    private void notifyListener(int what) {
        MediaPlayerListener listener = mediaPlayerListener;
        if (listener != null) {
            listener.notify(Message.obtain(mainHandler, what));
        }
    }

    public PlayerFilterSessionWrapper getPlayerFilterSessionWrapper() {
        return filterSession;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        mediaPlayerListener = listener;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        float volume = enabled ? 1f : 0f;
        player.setVolume(volume, volume);
    }

    /** The magic-voice cache belongs to the native engine; there is nothing to turn off here. */
    public void disableMagicAudioCache() {
    }

    public void setVideoPath(String path) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(path);
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            float volume = audioEnabled ? 1f : 0f;
            player.setVolume(volume, volume);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(sdkPlayer, 1, -1004);
            }
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            for (int i = 0; i < audios.size(); i++) {
                audios.valueAt(i).start();
            }
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        for (int i = 0; i < audios.size(); i++) {
            if (audios.valueAt(i).isPlaying()) {
                audios.valueAt(i).pause();
            }
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
            for (int i = 0; i < audios.size(); i++) {
                audios.valueAt(i).seekTo((int) positionMs);
            }
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getCurrentVideoPostion() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void stopPlayback() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
        for (int i = 0; i < audios.size(); i++) {
            audios.valueAt(i).release();
        }
        audios.clear();
    }

    /**
     * Plays the audio file along with the video; returns its id for removeAudio, or -1 when the
     * file cannot be opened.
     */
    public int addAudioFileToPlay(String path, long startMs, long endMs, boolean loop, long delayMs) {
        android.media.MediaPlayer audio = new android.media.MediaPlayer();
        try {
            audio.setDataSource(path);
            audio.setLooping(loop);
            audio.prepare();
            audio.seekTo((int) startMs);
        } catch (IOException | RuntimeException e) {
            audio.release();
            return -1;
        }
        int id = nextAudioId++;
        audios.put(id, audio);
        if (isPlaying()) {
            audio.start();
        }
        return id;
    }

    public void removeAudio(int id) {
        android.media.MediaPlayer audio = audios.get(id);
        if (audio != null) {
            audio.release();
            audios.remove(id);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
