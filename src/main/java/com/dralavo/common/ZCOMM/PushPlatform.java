/*
 * Eight fixed push-platform constants, created once in the static block and printed by toString as
 * their labels.
 */
package com.dralavo.common.ZCOMM;

public final class PushPlatform
{
    private String label = new String();
    private PushPlatform(int index, int value, String s) {
        label = s;
        VALUES[index] = this;
    };
    public String toString() {
        return label;
    };
    /**
     * Sized to the eight indices 0 to 7 used below; adding a constant needs a larger array, or its
     * constructor throws during class loading.
     */
    static private PushPlatform[] VALUES = new PushPlatform[8];
    static {
        new PushPlatform(0,1,"E_PUSH_PLAT_IOS");
        new PushPlatform(1,2,"E_PUSH_PLAT_BAIDU");
        new PushPlatform(2,3,"E_PUSH_PLAT_MI");
        new PushPlatform(3,4,"E_PUSH_PLAT_UMENG");
        new PushPlatform(4,5,"E_PUSH_PLAT_HW");
        new PushPlatform(5,6,"E_PUSH_PLAT_GOOGLE");
        new PushPlatform(6,7,"E_PUSH_PLAT_OPPO");
        new PushPlatform(7,8,"E_PUSH_PLAT_VIVO");
    }
}
