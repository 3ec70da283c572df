/*
 * Creates eight named push-platform constants when the class loads and stores each in a private
 * array at its index; toString returns the constant's name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class PushPlatform {

    /**
     * Sized 8 to match indexes 0 to 7 filled below; each value is one above its index.
     */
    private static PushPlatform[] values = new PushPlatform[8];

    static {
        new PushPlatform(0, 1, "E_PUSH_PLAT_IOS");
        new PushPlatform(1, 2, "E_PUSH_PLAT_BAIDU");
        new PushPlatform(2, 3, "E_PUSH_PLAT_MI");
        new PushPlatform(3, 4, "E_PUSH_PLAT_UMENG");
        new PushPlatform(4, 5, "E_PUSH_PLAT_HW");
        new PushPlatform(5, 6, "E_PUSH_PLAT_GOOGLE");
        new PushPlatform(6, 7, "E_PUSH_PLAT_OPPO");
        new PushPlatform(7, 8, "E_PUSH_PLAT_VIVO");
    }

    private String name = new String();

    private PushPlatform(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
