/*
 * The three outcomes that a WeiXinResultEvent result can take.
 */
package com.yy.bivideowallpaper.ebevent;

public enum WeiXinRspCode {
    SUCCESS,
    FAIL,
    CANCEL
}
