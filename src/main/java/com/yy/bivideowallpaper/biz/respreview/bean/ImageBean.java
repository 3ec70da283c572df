/*
 * Holds one previewed image as a serializable record: its path, display name, gif flag, save rule
 * and an optional attached video. createImageBeans builds a list of these from plain paths, and
 * the remaining methods are plain accessors.
 */
package com.yy.bivideowallpaper.biz.respreview.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBean implements Serializable {
    public static final int TYPE_IMGSAVE_MATERIAL = 1;
    public static final int TYPE_IMGSAVE_NORMAL = 2;
    /**
     * Defaults to TYPE_IMGSAVE_NORMAL, so a bean from the no-arg constructor uses the normal save
     * rule until setImgSaveType changes it.
     */
    private int imgSaveType = TYPE_IMGSAVE_NORMAL; // 图片的保存规则
    private String path;//图片地址
    private String name; //图片的名字
    private boolean isGif;//是否是gif
    private VideoBean video;//有视频时不为空

    public ImageBean() {
    }

    /**
     * Makes one bean per path, in list order, all sharing the same name and save type, with isGif
     * false and video null; an empty list yields an empty list and a null list throws
     * NullPointerException.
     */
    public static ArrayList<ImageBean> createImageBeans(List<String> paths, String name, int imgSaveType) {
        ArrayList<ImageBean> beans = new ArrayList<>();
        for (String path : paths) {
            ImageBean bean = new ImageBean();
            bean.setPath(path);
            bean.setName(name);
            bean.setImgSaveType(imgSaveType);
            beans.add(bean);
        }
        return beans;
    }

    public int getImgSaveType() {
        return imgSaveType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public VideoBean getVideo() {
        return video;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setImgSaveType(int imgSaveType) {
        this.imgSaveType = imgSaveType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
