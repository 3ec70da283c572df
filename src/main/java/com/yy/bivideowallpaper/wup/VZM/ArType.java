/*
 * A single labelled constant is created when the class loads and stored in slot 0 of a one-element
 * array; toString returns its label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ArType {
    private static ArType[] values = new ArType[1];
    private String name = new String();

    static {
        new ArType(0, 0x00000001, "EB_AR");
    }

    private ArType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
