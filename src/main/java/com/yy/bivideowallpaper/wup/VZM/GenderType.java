/*
 * Provides two gender constants, one exposed as the public field male, each recorded in a private
 * array by index, with getValue returning the numeric code and toString the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class GenderType {

    /**
     * Must stay declared above male: static initializers run in text order, and the constructor
     * writes into this array.
     */
    private static GenderType[] values = new GenderType[2];
    public static final GenderType male = new GenderType(0, 0, "EG_MALE");

    static {
        new GenderType(1, 1, "EG_FEMALE");
    }

    private String name = new String();
    private int value;

    private GenderType(int index, int value, String name) {
        this.name = name;
        this.value = value;
        values[index] = this;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
