/*
 * Creates a single named mobile constant when the class loads, stores it at index 0 of a private
 * array, and returns its name from toString.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class MobileType {

    private static MobileType[] values = new MobileType[1];

    static {
        new MobileType(0, 1, "EMOBILE_NON_CALLSHOW");
    }

    private String name = new String();

    private MobileType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
