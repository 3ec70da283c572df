/*
 * Two constants, one for images and one for videos, are built as the class loads and stored by
 * index in a private array. toString returns the label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class ContentType {
    private static ContentType[] values = new ContentType[2];
    private String name = new String();

    static {
        new ContentType(0, 0x00000001, "E_CONTENT_IMAGE");
        new ContentType(1, 0x00000002, "E_CONTENT_VIDEO");
    }

    private ContentType(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
