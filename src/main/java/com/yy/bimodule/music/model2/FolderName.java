package com.yy.bimodule.music.model2;

/**
 * Gives a folder name its own type; value may be null.
 */
public class FolderName {
    public String value;

    public FolderName(String value) {
        this.value = value;
    }
}
