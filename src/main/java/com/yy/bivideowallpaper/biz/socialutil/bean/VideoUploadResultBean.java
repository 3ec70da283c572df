/*
 * Holds a video upload result as plain public fields with no logic of its own. Implementing
 * Serializable lets an instance go through Java serialization as a whole.
 */
package com.yy.bivideowallpaper.biz.socialutil.bean;

import java.io.Serializable;

public class VideoUploadResultBean implements Serializable {
    public String blur_pic;
    public String custom_cover;
    public int duration;
    public String dynamic_pic;
    public int height;
    public String md5;
    public String minpic;
    public String msg;
    public String pic;
    public int ret;
    public int size;
    public String video;
    public int width;
}
