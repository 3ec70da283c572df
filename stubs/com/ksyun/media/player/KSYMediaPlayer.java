/*
 * Stand-in replacement for the KSY media player SDK (com.ksyun.media.player), written for this project because no Maven registry serves it: the KSY player, built with a Builder;
 * it plays through android.media.MediaPlayer and, unless told otherwise, starts as soon as it is prepared.
 */
package com.ksyun.media.player;

import android.content.Context;

public class KSYMediaPlayer extends AndroidMediaPlayer {
    private boolean autoPlay = true;

    private KSYMediaPlayer() {
    }

    /** Whether the media starts by itself once prepared (default true). */
    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    protected void notifyPrepared() {
        if (autoPlay) {
            start();
        }
        super.notifyPrepared();
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }
}
