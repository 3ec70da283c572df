/*
 * Creates two named play-start constants when the class loads, stores them at indexes 0 and 1 of a
 * private array, and returns each name from toString.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class PlayStartType {

    private static PlayStartType[] values = new PlayStartType[2];

    static {
        new PlayStartType(0, 1, "E_PLAY_START_TYPE_LIST_CLICK");
        new PlayStartType(1, 2, "E_PLAY_START_TYPE_SLIDE_ENTER");
    }

    private String name = new String();

    private PlayStartType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
