/*
 * Creates three named position constants when the class loads and stores each in a private array
 * at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class PositionType {

    private static PositionType[] values = new PositionType[3];

    static {
        // Values start at 1, one above each index.
        new PositionType(0, 1, "E_POSITION_APP_MOM_LIST");
        new PositionType(1, 2, "E_POSITION_DESKTOP_DOUBLE_CLICK");
        new PositionType(2, 3, "E_POSITION_PUSH");
    }

    private String name = new String();

    private PositionType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
