/*
 * Plays one audio source at a time with Android's MediaPlayer and reports each state change to a
 * single listener. A caller sets the listener, then calls prepareUri; preparation runs
 * asynchronously, and onPrepared marks the player ready and starts playback at once through play.
 * Pause and play do nothing until preparation finishes, and release drops both the MediaPlayer and
 * the listener, which ends all later callbacks.
 */
package com.yy.bimodule.music.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Wraps one MediaPlayer. `prepared` gates play and pause, and every listener callback passes
 * `currentUri`, the URI of the latest prepareUri call.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener , MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Kept alongside the MediaPlayer's own looping flag; onCompletion reads it to decide whether
     * to restart or report completion.
     */
    private boolean looping = false;
    /**
     * Set true in onPrepared and false in prepareUri and onError; prepareUri reads it to detect an
     * earlier preparation that never finished.
     */
    private boolean prepared = false;
    public interface MusicPlayerListener{
        public void onMusicPrepared(String uri,boolean prepared);
        public void onMusicPlay(String uri);
        public void onMusicError(String uri);
        public void onMusicPause(String uri);
        public void onMusicComplete(String uri);
        public void onMusicPrepareInterrupt(String uri);
    }
    private MusicPlayerListener listener;
    private String currentUri;


    public MusicPlayer(Context context) {
        this.context = context;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (Exception e) {
            String s = "error" + e;
        }
    }

    public void setListener(MusicPlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
            String s = "isPlaying" + isPlaying;
        }
        return isPlaying;
    }

    public boolean isPrepared(){
        return prepared;
    }

    public void pause() {
        if (mediaPlayer != null) {
            // Both checks stop pause from reaching an unprepared or idle MediaPlayer, and stop the
            // listener from hearing a pause that did not happen.
            if(prepared && isPlaying()) {
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onMusicPause(currentUri);
                }
            }
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            if (prepared && !isPlaying()) {
                mediaPlayer.start();
                if (listener != null) {
                    if (prepared) {
                        listener.onMusicPlay(currentUri);
                    }
                }
            }
        }
    }


    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }


    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, play restarts the track only if the player is still prepared and not
        // playing; otherwise the listener gets onMusicComplete with the current URI.
        if (looping) {
            play();
        } else {
            if (listener != null) {
                listener.onMusicComplete(currentUri);
            }
        }
    }



    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String s = "onPrepared.what" + what + ",extra:" + extra;
        prepared = false;
        if(listener != null){
            listener.onMusicError(currentUri);
        }
        // Returning false leaves the error unhandled, so under MediaPlayer's contract onCompletion
        // also runs and the listener may get onMusicComplete after onMusicError.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The listener hears prepared=true before play fires onMusicPlay, so a loading state is
        // followed by a playing state.
        prepared = true;
        if(listener != null){
            listener.onMusicPrepared(currentUri, prepared);
        }
        play();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void prepareUri( String uri) {
        try {
            String s = "playUri" + uri;
            //是否会引发 onInterrupt
            if( !prepared && listener != null){
                // A false flag here means the previous prepareAsync never finished, so the
                // listener is told with the old URI before reset discards it; on the very first
                // call that URI is null.
                listener.onMusicPrepareInterrupt(currentUri);
            }
            // reset puts the MediaPlayer back in the idle state that setDataSource needs, and
            // clearing prepared right after keeps play and pause blocked until the new onPrepared.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            mediaPlayer.prepareAsync();
            // currentUri changes here after setDataSource and prepareAsync succeed. If an
            // IOException is thrown, it is set in the catch block and the listener gets onMusicError.
            currentUri = uri;
            if(listener != null){
                listener.onMusicPrepared(currentUri, prepared);
            }
        } catch (IOException e) {
            e.printStackTrace();
            currentUri = uri;
            if(listener != null){
                listener.onMusicError(currentUri);
            }
        }
    }

    public String getCurrentUri() {
        return currentUri;
    }
}
