/*
 * Stand-in replacement for the YPlayer video player library (com.video.yplayer), written for this project because no Maven registry serves it: an activity that names the views to hide
 * while a player fills the screen.
 */
package com.video.yplayer.listener;

import android.view.View;

public interface IFullScreen {
    View[] getViewsOnFullScreen();
}
