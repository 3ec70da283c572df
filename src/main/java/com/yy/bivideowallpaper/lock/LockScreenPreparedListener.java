/*
 * On prepare, mutes the layout's player and seeks it to 1 ms; the layout field must be set first.
 */
package com.yy.bivideowallpaper.lock;

import android.media.MediaPlayer;

class LockScreenPreparedListener implements MediaPlayer.OnPreparedListener {

    LockScreenLayout layout;

    @Override
    public void onPrepared(MediaPlayer mp) {
        layout.mediaPlayer.setVolume(0, 0);
        layout.mediaPlayer.seekTo(1);
    }
}
