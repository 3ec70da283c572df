package com.yy.bimodule.music.model2;

/**
 * Posted when the track at value stops playing: paused, failed, completed or interrupted; value may be null.
 */
public class MusicPauseEvent {
    public String value;

    public MusicPauseEvent(String value) {
        this.value = value;
    }
}
