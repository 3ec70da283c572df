/*
 * Creates four named country constants when the class loads and stores each in a private array at
 * its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class CountryType {

    /**
     * Sized 5 while the static block fills only indexes 1 to 4, so slot 0 stays null.
     */
    private static CountryType[] values = new CountryType[5];

    static {
        new CountryType(1, 1, "E_COUNTRY_ID");
        new CountryType(2, 2, "E_COUNTRY_PH");
        new CountryType(3, 4, "E_COUNTRY_VN");
        new CountryType(4, 8, "E_COUNTRY_IN");
    }

    private String name = new String();

    private CountryType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
