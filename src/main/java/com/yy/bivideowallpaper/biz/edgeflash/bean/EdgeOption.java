/*
 * Holds an option's integer code with the title and description text for it.
 */
package com.yy.bivideowallpaper.biz.edgeflash.bean;

public class EdgeOption {
    public int code;
    public String title;
    public String description;

    public EdgeOption(int code, String title, String description) {
        this.code = code;
        this.title = title;
        this.description = description;
    }
}
