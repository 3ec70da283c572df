/*
 * One public constant carries a label and the numeric code 1; getCode returns the number and
 * toString returns the label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ConfigType {
    private static ConfigType[] values = new ConfigType[1];
    private String name = new String();

    /**
     * This line must stay below the values declaration, because static fields initialize in
     * textual order; moved above it, the constructor would store into a null array.
     */
    public static final ConfigType plugin = new ConfigType(0, 0x00000001, "ECONFIG_PLUGIN");

    private int code;

    private ConfigType(int index, int code, String message) {
        this.name = message;
        this.code = code;
        values[index] = this;
    }

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return this.name;
    }


}
