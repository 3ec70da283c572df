/*
 * Pairs an integer code with text; toString gives the text plus a newline.
 */
package com.yy.bivideowallpaper.biz.user;

public class TextTag {
    public int code;
    public String text;

    @Override
    public String toString() {
        return text + "\n";
    }
}
