/*
 * Holds an image response: status, message, URL, key, display mode, name, size, screenshot and
 * share URL.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class GetImageRsp implements Serializable {
    public int code;
    public String url;
    public String key;
    public String msg;

    public String display = "normal";
    public String name;
    public int width;
    public int height;

    public String screenshot;
    public String shareurl;

    /**
     * Logs only code, msg, key and url; name, size and the share fields are left out.
     */
    public String toString () {
        return "code:" + code + " msg:" + msg + " key:" + key + " url" + url;
    }
}
