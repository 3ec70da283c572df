/*
 * Creates six named notice-category constants when the class loads and stores each in a private
 * array at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class NoticeCategory {

    private static NoticeCategory[] values = new NoticeCategory[6];

    static {
        new NoticeCategory(0, 0, "E_NOTICE_CATE_DEFAULT");
        new NoticeCategory(1, 1, "E_NOTICE_CATE_ALL");
        new NoticeCategory(2, 2, "E_NOTICE_CATE_FOLLOWED");
        // From here the values double (4, 8, 16) while indexes still step by one, so index 5
        // carries value 16.
        new NoticeCategory(3, 4, "E_NOTICE_CATE_REPLIED");
        new NoticeCategory(4, 8, "E_NOTICE_CATE_FAVORED");
        new NoticeCategory(5, 16, "E_NOTICE_CATE_SYSTEM");
    }

    private String name = new String();

    private NoticeCategory(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
