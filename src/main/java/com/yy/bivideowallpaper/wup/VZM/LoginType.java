/*
 * Defines four login-method constants: three exposed as public fields, one created only in the
 * static block. Each is stored in a private array at its index, getValue returns the numeric code
 * and toString the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class LoginType {

    /**
     * Declared before the public constants because their initializers run in text order and write
     * into this array.
     */
    private static LoginType[] values = new LoginType[4];
    public static final LoginType phone = new LoginType(0, 1, "ELOGIN_PHONE");
    public static final LoginType qq = new LoginType(1, 2, "ELOGIN_QQ");
    public static final LoginType weixin = new LoginType(2, 3, "ELOGIN_WEIXIN");

    static {
        new LoginType(3, 4, "ELOGIN_WEIBO");
    }

    private String name = new String();
    private int value;

    private LoginType(int index, int value, String name) {
        this.name = name;
        this.value = value;
        values[index] = this;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
