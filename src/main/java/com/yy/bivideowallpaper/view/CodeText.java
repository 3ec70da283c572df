/*
 * Holds a numeric code together with a text message as public mutable fields.
 */
package com.yy.bivideowallpaper.view;

public class CodeText {
    public int code;
    public String text;

    public CodeText() {

    }

    public CodeText(int costTime, int code, String text) {
        this.code = code;
        this.text = text;
    }
}
