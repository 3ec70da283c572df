/*
 * Two constants whose codes equal their indices, 0 and 1, are each kept in a private array, and
 * toString prints each one as its label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class UserTitleType {
    private static UserTitleType[] values = new UserTitleType[2];
    private String name = new String();

    static {
        new UserTitleType(0, 0, "EUSER_TITLE_NORMAL");
        new UserTitleType(1, 1, "EUSER_TITLE_HOT");
    }

    private UserTitleType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
