/*
 * Creates four named goods constants when the class loads and stores each in a private array at
 * its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class GoodsType {

    private static GoodsType[] values = new GoodsType[4];

    static {
        // Each value is one above its index, from index 0 with value 1 to index 3 with value 4.
        new GoodsType(0, 1, "EGOODSTYPE_MOMENT");
        new GoodsType(1, 2, "EGOODSTYPE_MATERIAL");
        new GoodsType(2, 3, "EGOODSTYPE_HONOR");
        new GoodsType(3, 4, "EGOODSTYPE_DESK_MATERIAL");
    }

    private String name = new String();

    private GoodsType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
