/*
 * Creates eleven named list-type constants when the class loads and stores each in a private array
 * at its index; toString returns the constant's name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class MomListType {

    /**
     * Sized 11 to hold indexes 0 through 10, each filled by the static block.
     */
    private static MomListType[] values = new MomListType[11];

    static {
        new MomListType(0, 0, "E_MOMLIST_HOT");
        new MomListType(1, 1, "E_MOMLIST_NEW");
        new MomListType(2, 2, "E_MOMLIST_USER");
        new MomListType(3, 3, "E_MOMLIST_FOLLOW");
        new MomListType(4, 4, "E_MOMLIST_RECOMMEND");
        new MomListType(5, 5, "E_MOMLIST_USER_FAVOR");
        new MomListType(6, 6, "E_MOMLIST_DESKTOP");
        new MomListType(7, 7, "E_MOMLIST_PERSONALIZED_RECOMMEND");
        new MomListType(8, 8, "E_MOMLIST_TRANS_SHOW");
        new MomListType(9, 9, "E_MOMLIST_RECENT_HOT");
        // The one entry where index and value differ: index 10 carries value 100, while every
        // earlier index equals its value.
        new MomListType(10, 100, "E_MOMLIST_LITE_RECOMMEND");
    }

    private String name = new String();

    private MomListType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
