/*
 * Task that puts secondPlayer into fullscreen with context and firstPlayer; all three fields must
 * be set before it runs.
 */
package com.yy.bivideowallpaper.comingshow.player;

import android.content.Context;

class PlaybackRunnable implements Runnable {
    BaseAndroidMediaPlayer firstPlayer;
    BaseAndroidMediaPlayer secondPlayer;
    Context context;

    @Override
    public void run() {
        secondPlayer.enterFullscreen(context, firstPlayer);
    }
}
