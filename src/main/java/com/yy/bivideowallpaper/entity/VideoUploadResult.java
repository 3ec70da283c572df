/*
 * Holds a video upload outcome: return code, message, video and picture URLs, blur and min
 * pictures, size and mean color.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class VideoUploadResult implements Serializable {
    public int ret;
    public String msg = "";
    public String pic;
    public int width;
    public int height;
    public String video;
    public String blur_pic;
    public long mean_color;

    public String minpic;

    @Override
    public String toString () {
        // Builds log text from video, size, pic, ret and msg; blur_pic, minpic and mean_color are
        // left out.
        String out = "";

        out += ("video: " + video);
        out += " width:" + width;
        out += " height:" + height;
        out += " exception:";
        out += " pic:" + pic;
        out += " ret:" + ret;
        out += " msg:" + msg;
        return out;
    }
}
