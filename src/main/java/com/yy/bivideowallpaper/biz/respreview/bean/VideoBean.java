/*
 * Serializable pair of a thumbnail image path and a video path, kept in ImageBean's video field
 * when an image has a video; both values come from the constructor and can be replaced through the
 * setters.
 */
package com.yy.bivideowallpaper.biz.respreview.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String thumbImagePath;
    private String videoPath;

    public VideoBean(String thumbImagePath, String videoPath) {
        this.thumbImagePath = thumbImagePath;
        this.videoPath = videoPath;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
