/*
 * Holds a video URL upload outcome: a code, a message that defaults to empty, and the URL.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class VideoUrlUploadResult implements Serializable {
    public String video_url;
    public int code;
    public String msg = "";

    @Override
    public String toString () {
        // Lists code, msg and video_url in that order.
        String out = "";

        out += " code:" + code;
        out += " msg:" + msg;
        out += " video_url:" + video_url;
        return out;
    }
}
