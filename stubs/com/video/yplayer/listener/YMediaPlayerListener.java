/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: what a player view hears from the
 * shared media player (prepared, finished, buffering, seek done, error, info, video size).
 */
package com.video.yplayer.listener;

public interface YMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    /** The manager's onPause()/pause() reaches the current player through this. */
    default void onVideoPause() {
    }

    /** The manager's onResume() reaches the current player through this. */
    default void onVideoResume() {
    }
}
