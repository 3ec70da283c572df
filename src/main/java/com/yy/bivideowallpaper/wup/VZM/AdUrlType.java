/*
 * Two labelled constants are registered at indices 0 and 1 of a private array when the class
 * loads, and toString returns each label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class AdUrlType {
    private static AdUrlType[] values = new AdUrlType[2];
    private String name = new String();

    static {
        new AdUrlType(0, 0x00000001, "E_ADURL_JUMP");
        new AdUrlType(1, 0x00000002, "E_ADURL_DOWNLOAD");
    }

    private AdUrlType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
