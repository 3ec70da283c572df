package com.yy.bimodule.music.model2;

/**
 * Posted when the track at value starts playing; value may be null.
 */
public class MusicStartEvent {
    public String value;

    public MusicStartEvent(String value) {
        this.value = value;
    }
}
