/*
 * Holds a category id, name and creation time, all strings; toString() yields only the name, which
 * may be null.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class DesktopCateTabItem implements Serializable {
    public String cateId;
    public String cateName;
    public String createtime;

    @Override
    public String toString() {
        return cateName;
    }
}
