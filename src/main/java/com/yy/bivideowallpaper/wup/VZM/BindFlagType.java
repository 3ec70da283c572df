/*
 * Defines three named constants, each stored by its index in a private array when the class loads,
 * with toString returning the constant's name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class BindFlagType {

    private static BindFlagType[] values = new BindFlagType[3];

    static {
        new BindFlagType(0, 0, "EL_NOTHING");
        new BindFlagType(1, 1, "EL_AUDIT_VERSION");
        new BindFlagType(2, 2, "EL_FORCE_BIND_MOBILE");
    }

    private String name = new String();

    private BindFlagType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
