package com.yy.bimodule.music.model2;

/**
 * Posted when the track at value loses its pick; value may be null.
 */
public class MusicUnApplyEvent {
    public String value;

    public MusicUnApplyEvent(String value) {
        this.value = value;
    }
}
