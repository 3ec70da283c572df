/*
 * Creates four named moment-type constants when the class loads and stores each in a private array
 * at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class MomType {

    private static MomType[] values = new MomType[4];

    static {
        // Index and value are equal for every entry here, starting at 0.
        new MomType(0, 0, "E_MOMTYPE_DFT");
        new MomType(1, 1, "E_MOMTYPE_AD");
        new MomType(2, 2, "E_MOMTYPE_EXTERN_AD");
        new MomType(3, 3, "E_MOMTYPE_ACTION");
    }

    private String name = new String();

    private MomType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
