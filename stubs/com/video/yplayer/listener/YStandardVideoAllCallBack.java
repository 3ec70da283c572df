/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: the extra events of the standard player
 * view (taps on the cover and on the blank video area).
 */
package com.video.yplayer.listener;

public interface YStandardVideoAllCallBack extends YVideoAllCallBack {
    void onClickStartThumb(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);
}
