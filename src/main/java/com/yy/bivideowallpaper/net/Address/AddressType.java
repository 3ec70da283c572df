package com.yy.bivideowallpaper.net.Address;

/**
 * 地址类型：选择由哪个地址池提供服务端地址（见 AddressSelector）
 */
public enum AddressType {
    /**
     * 普通接口
     */
    NORMAL,
    /**
     * 慢接口
     */
    SLOW,
    /**
     * 视频
     */
    VIDEO,
    /**
     * 视频上传
     */
    VIDEO_SHARE,
    /**
     * 素材H5页面
     */
    MATERIAL_H5,
    /**
     * SDK视频
     */
    SDK_VIDEO
}
