package com.yy.bivideowallpaper.net;

/**
 * Prote callback 通知基类
 *
 */
public interface ResultCallBack {
    /**
     * 返回的回调
     *
     * @param code
     * @param msg
     */
    public void onResponse(int code, String msg);
}
