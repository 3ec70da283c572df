package com.yy.bimodule.music.model2;

/**
 * Gives a genre name its own type; value may be null.
 */
public class GenreName {
    public String value;

    public GenreName(String value) {
        this.value = value;
    }
}
