/*
 * Immutable video properties from a metadata read. A rotation of 90 or 270 is reduced to the
 * rotated flag, and the display getters choose width or height by that flag.
 */
package com.duowan.bi.videocropper.task;

/**
 * 视频元信息
 *
 */
public class VideoMetadata {

    //视频原始宽度
    public final float width;

    //视频原始高度
    public final float height;

    //视频时长(ms)
    public final long durationMs;

    //视频码率
    public final long bitrate;

    //视频是否有旋转属性
    public final boolean rotated;


    public VideoMetadata(float width, float height, int rotation, long durationMs, long bitrate) {
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
        this.bitrate = bitrate;

        //视频是否有旋转角度
        this.rotated = (rotation == 90 || rotation == 270);
    }

    /** 获取视频显示的宽度 */
    public float getDisplayWidth() {
        return rotated ? width : height;
    }

    /** 获取视频显示的高度 */
    public float getDisplayHeight() {
        return rotated ? height : width;
    }


}
