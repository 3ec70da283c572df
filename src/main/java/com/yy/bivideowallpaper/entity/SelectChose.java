/*
 * Holds one select option: value, text, image and length.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class SelectChose implements Serializable {
    public String value;
    public String text;
    public String img;
    public int length;

    /**
     * Joins the four fields with underscores, e.g. a_b_null_0.
     */
    public String toString() {
        return value + "_" + text + "_" + img + "_" + length;
    }
}
