/*
 * Creates ten named notice-type constants when the class loads and stores each in a private array
 * at its index; toString returns the constant's name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class NoticeType {

    private static NoticeType[] values = new NoticeType[10];

    static {
        // Values run 1 to 10, each one above its index, so index 9 holds value 10.
        new NoticeType(0, 1, "E_NOTICE_COMMENT_FAVORED");
        new NoticeType(1, 2, "E_NOTICE_COMMENT_REPLIED");
        new NoticeType(2, 3, "E_NOTICE_COMMENT_SELECTED_HOT");
        new NoticeType(3, 4, "E_NOTICE_MOMENT_FAVORED");
        new NoticeType(4, 5, "E_NOTICE_MOMENT_REPLIED");
        new NoticeType(5, 6, "E_NOTICE_MOMENT_SYSTEM_REMOVED");
        new NoticeType(6, 7, "E_NOTICE_MOMENT_SYSTEM_HOT");
        new NoticeType(7, 8, "E_NOTICE_MOMENT_MOVE");
        new NoticeType(8, 9, "E_NOTICE_FOLLOWED");
        new NoticeType(9, 10, "E_NOTICE_MOMENT_WATERMARK");
    }

    /**
     * Starts as an empty string, which the constructor then overwrites, because field initializers
     * run before the constructor body.
     */
    private String name = new String();

    private NoticeType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
