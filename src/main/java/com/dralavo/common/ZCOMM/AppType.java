/*
 * Fixed app-type constants, each built once in the static block, kept in VALUES by index and
 * printed by toString as its label.
 */
package com.dralavo.common.ZCOMM;

//app定义
public final class AppType
{
    private String label = new String();
    private AppType(int index, int value, String s) {
        label = s;
        VALUES[index] = this;
    };
    public String toString() {
        return label;
    };
    /**
     * Declared before the static block, so the array already exists when each constructor stores
     * into it.
     */
    static private AppType[] VALUES = new AppType[9];
    static {
        new AppType(0,1,"E_APP_ZB");
        new AppType(1,2,"E_APP_VZM");
        new AppType(2,3,"E_APP_BD");
        new AppType(3,4,"E_APP_JS");
        new AppType(4,5,"E_APP_SB");
        new AppType(5,6,"E_APP_CAT");
        new AppType(6,7,"E_APP_MY");
        new AppType(7,8,"E_APP_AGED_HZ");
        new AppType(8,12,"E_APP_VFLY");
    }
}
