/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: the events a player view reports to its
 * owner, each with the video url and the objects given to setUp.
 */
package com.video.yplayer.listener;

public interface YVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, int position, Object... objects);

    void onClickStopFullscreen(String url, int position, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);

    void onEnterSmallWidget(String url, Object... objects);

    void onTouchScreenSeekVolume(String url, Object... objects);

    void onTouchScreenSeekPosition(String url, Object... objects);

    void onTouchScreenSeekLight(String url, Object... objects);

    void onError(String url, int what, int extra, Object... objects);

    void onRelease(String url, int position, Object... objects);

    void onNoneClickPause(String url, int position, Object... objects);

    void onProgress(String url, boolean isPlaying, int progress, int secProgress, int currentPosition, Object... objects);

    void onBufferingUpdate(String url, int bufferProgress, Object... objects);
}
