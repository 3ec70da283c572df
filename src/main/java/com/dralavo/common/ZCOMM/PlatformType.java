/*
 * Three fixed platform constants made only by the static block; each is stored in VALUES by index
 * and prints as its label.
 */
package com.dralavo.common.ZCOMM;

public final class PlatformType
{
    private String label = new String();
    private PlatformType(int index, int value, String s) {
        label = s;
        VALUES[index] = this;
    };
    public String toString() {
        return label;
    };
    static private PlatformType[] VALUES = new PlatformType[3];
    static {
        new PlatformType(0,1,"E_PF_QQ");
        new PlatformType(1,2,"E_PF_WeChat");
        new PlatformType(2,3,"E_PF_WEIBO");
    }
}
