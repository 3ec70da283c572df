package com.yy.bimodule.music.model2;

/**
 * Posted while the track at value is being prepared for playing; value may be null.
 */
public class MusicPrepareEvent {
    public String value;

    public MusicPrepareEvent(String value) {
        this.value = value;
    }
}
