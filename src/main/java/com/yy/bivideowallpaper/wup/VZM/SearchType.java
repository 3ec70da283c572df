/*
 * Creates three named search constants when the class loads, stores each in a private array at its
 * index, and returns each name from toString.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class SearchType {

    private static SearchType[] values = new SearchType[3];

    static {
        new SearchType(0, 1, "E_SEARCH_RD_RT");
        new SearchType(1, 2, "E_SEARCH_RD_HOT");
        new SearchType(2, 3, "E_SEARCH_RD_ALL");
    }

    private String name = new String();

    private SearchType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
