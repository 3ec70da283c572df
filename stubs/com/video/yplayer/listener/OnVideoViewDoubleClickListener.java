/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: the type of a player's double-tap
 * listener; the app only stores one, so it names no method.
 */
package com.video.yplayer.listener;

public interface OnVideoViewDoubleClickListener {
}
