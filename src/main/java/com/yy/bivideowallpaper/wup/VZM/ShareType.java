/*
 * Five constants are created in the static block with indices 0 to 4 and codes 1 to 5, so each
 * code is its index plus one. toString returns the stored label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ShareType {
    private static ShareType[] values = new ShareType[5];
    private String name = new String();

    static {
        new ShareType(0, 0x00000001, "E_SHARE_WEIBO");
        new ShareType(1, 0x00000002, "E_SHARE_QQFRIENDS");
        new ShareType(2, 0x00000003, "E_SHARE_QZONE");
        new ShareType(3, 0x00000004, "E_SHARE_WECHATMOMENT");
        new ShareType(4, 0x00000005, "E_SHARE_WECHATFRIENDS");
    }

    /**
     * Stores the label and files this instance under index in the five-slot array.
     */
    private ShareType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
