/*
 * Nine labelled constants are created in the static block, and each is placed in a private array
 * at its zero-based index. toString returns a constant's label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class AdType {
    private static AdType[] values = new AdType[9];
    private String name = new String();

    static {
        new AdType(0, 0, "E_ADTYPE_NULL");
        new AdType(1, 1, "E_ADTYPE_AGENT");
        new AdType(2, 2, "E_ADTYPE_GUANGDIANTONG");
        new AdType(3, 3, "E_ADTYPE_BAIDU");
        new AdType(4, 4, "E_ADTYPE_JINRITOUTIAO");
        new AdType(5, 5, "E_ADTYPE_SPIN");
        new AdType(6, 4001, "E_ADTYPE_JINRITOUTIAO_REWARD");
        new AdType(7, 4002, "E_ADTYPE_JINRITOUTIAO_FULL_SCREEN");
        new AdType(8, 4003, "E_ADTYPE_JINRITOUTIAO_VERTICAL");
    }

    /**
     * Indices run from 0 to 8 and need not match the code: index 6, for example, is paired with
     * 4001. An index past the nine slots would throw while the class loads.
     */
    private AdType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
