package com.yy.bimodule.music.model2;

/**
 * Gives a title its own type; value may be null.
 */
public class TitleName {
    public String value;

    public TitleName(String value) {
        this.value = value;
    }
}
