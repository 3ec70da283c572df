/*
 * Holds an image upload outcome: success flag, return code, message, picture URL, size and any
 * exception.
 */
package com.yy.bivideowallpaper.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageUploadResult implements Serializable {
    public boolean res = false;
    public int ret;
    public String msg = "";
    public String pic;

    public int width;
    public int height;

    public Exception exception;

    public String toString() {
        String out = "";
        out += " width:" + width;
        out += " height:" + height;
        out += " exception:";
        out += " pic:" + pic;
        out += " ret:" + ret;
        out += " msg:" + msg;
        return out;
    }

    /**
     * Returns pic when it is non-empty and null for both a null and an empty string, so callers
     * need to check only for null.
     */
    public String getOriginalUrl() {
        if (!TextUtils.isEmpty(pic)) {
            return pic;
        }
        return null;
    }
}
