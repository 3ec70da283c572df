/*
 * Immutable result of one share attempt, holding a platform and an outcome; ShareActivity's
 * handlers post it on EventBus and its subscriber then finishes the screen.
 */
package com.yy.bivideowallpaper.share;

import com.sydero.share.entity.ShareEntity;

public class ShareRspEvent {

    // 请求目的，对应分享的目标平台
    public final ShareSource platform;
    // 请求结果
    public final ResultCode resultCode;

    public ShareRspEvent(ShareSource source, ResultCode code) {
        this.platform = source;
        this.resultCode = code;
    }

    public ShareRspEvent(ShareSource source, ResultCode code, ShareEntity shareEntity) {
        this.platform = source;
        this.resultCode = code;
    }

    // 请求结果状态
    public static enum ResultCode {
        SUCCESS, FAIL, CANCEL;
    }
}
