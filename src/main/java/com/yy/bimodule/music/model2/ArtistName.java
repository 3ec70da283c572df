package com.yy.bimodule.music.model2;

/**
 * Gives an artist name its own type; value may be null.
 */
public class ArtistName {
    public String value;

    public ArtistName(String value) {
        this.value = value;
    }
}
