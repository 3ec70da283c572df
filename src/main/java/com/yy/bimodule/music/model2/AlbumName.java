package com.yy.bimodule.music.model2;

/**
 * Gives an album name its own type; value may be null.
 */
public class AlbumName {
    public String value;

    public AlbumName(String value) {
        this.value = value;
    }
}
