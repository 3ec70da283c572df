package com.yy.bivideowallpaper.biz.respreview;

/**
 * @Description 视频或者图片的相关操作
 */
public interface IResourceAction {

    /**
     * 需要保存资源
     */
    void shouldSaveResource();

    /**
     * 需要分享资源
     */
    void shouldShareResource();
}
