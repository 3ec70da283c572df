/*
 * Defines seven user-update constants: the first is exposed as the public field register, the rest
 * are created in the static block. Each is stored in a private array at its index, with getValue
 * returning the numeric code and toString the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class UserUpdateType {

    /**
     * Must precede register, since static initializers run in text order and the constructor
     * writes into this array.
     */
    private static UserUpdateType[] values = new UserUpdateType[7];
    /**
     * Runs before the static block, so register fills index 0 with value 1 ahead of the six
     * entries below.
     */
    public static final UserUpdateType register = new UserUpdateType(0, 1, "E_USER_REGISTER");

    static {
        new UserUpdateType(1, 2, "E_USER_NICKNAME");
        new UserUpdateType(2, 3, "E_USER_GENDER");
        new UserUpdateType(3, 4, "E_USER_ICON");
        new UserUpdateType(4, 5, "E_USER_REMARK");
        new UserUpdateType(5, 6, "E_USER_QQ");
        new UserUpdateType(6, 7, "E_USER_PHONE");
    }

    private String name = new String();
    private int value;

    private UserUpdateType(int index, int value, String name) {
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
