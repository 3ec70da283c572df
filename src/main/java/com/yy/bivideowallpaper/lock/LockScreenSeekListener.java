/*
 * Pauses the layout's player when a seek finishes; the layout field must be set first.
 */
package com.yy.bivideowallpaper.lock;

import android.media.MediaPlayer;

class LockScreenSeekListener implements MediaPlayer.OnSeekCompleteListener {

    LockScreenLayout layout;

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        layout.mediaPlayer.pause();
    }
}
