/*
 * Creates four named honor constants when the class loads and stores each in a private array at
 * its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class HonorVipType {

    private static HonorVipType[] values = new HonorVipType[4];

    static {
        // Indexes run 0 to 3 while values double from 1 to 8, so index 3 carries value 8.
        new HonorVipType(0, 1, "EHONOR_VIP_LIFE");
        new HonorVipType(1, 2, "EHONOR_VIP_YEAR");
        new HonorVipType(2, 4, "EHONOR_VIP_QUARTER");
        new HonorVipType(3, 8, "EHONOR_VIP_MOMTN");
    }

    private String name = new String();

    private HonorVipType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
