/*
 * Six constants built once while the class loads. Each is stored in a private array at its index,
 * and toString returns the label it was built with.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class AdPosition {
    private static AdPosition[] values = new AdPosition[6];
    private String name = new String();

    static {
        new AdPosition(0, 0x00000001, "E_ADPOSITION_NAV_LIST");
        new AdPosition(1, 0x00000002, "E_ADPOSITION_MOMENT_DETAIL");
        new AdPosition(2, 0x00000003, "E_ADPOSITION_FINISH");
        new AdPosition(3, 0x00000004, "E_ADPOSITION_SPLASH");
        new AdPosition(4, 0x00000005, "E_ADPOSITION_MOMENT_SETUP_LOCK");
        new AdPosition(5, 0x00000006, "E_ADPOSITION_MOMENT_DETAIL_FULL");
    }

    /**
     * The index must lie between 0 and 5, the array's size; a larger index would throw during
     * class initialization.
     */
    private AdPosition(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
