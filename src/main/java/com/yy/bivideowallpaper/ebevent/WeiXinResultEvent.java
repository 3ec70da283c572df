/*
 * Event that maps an int response code to one of the three WeiXinRspCode values and keeps the
 * message as given. result is final and is assigned on every branch.
 */
package com.yy.bivideowallpaper.ebevent;

public class WeiXinResultEvent {
    public final WeiXinRspCode result;
    public final String message;

    public WeiXinResultEvent(int code, String message) {
        this.message = message;

        // 0: 成功, -2: 用户取消, 其余为失败
        if (code == 0) {
            this.result = WeiXinRspCode.SUCCESS;
        } else if (code == -2) {
            this.result = WeiXinRspCode.CANCEL;
        } else {
            this.result = WeiXinRspCode.FAIL;
        }
    }
}
