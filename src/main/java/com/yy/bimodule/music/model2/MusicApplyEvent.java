package com.yy.bimodule.music.model2;

/**
 * Posted when the track at value is picked for use; value may be null.
 */
public class MusicApplyEvent {
    public String value;

    public MusicApplyEvent(String value) {
        this.value = value;
    }
}
