/*
 * Asks vzmui's getNotificationAmount for the logged-in user's notification count and decodes the
 * NotificationAmountRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.NotificationAmountReq;
import com.yy.bivideowallpaper.wup.VZM.NotificationAmountRsp;

public class NotificationAmountTask extends WupRequest<NotificationAmountRsp> {

    @Override
    public void buildRequest(RequestInfo rq) {
        rq.servantName = "vzmui";
        rq.funcName = "getNotificationAmount";
        NotificationAmountReq req = new NotificationAmountReq();
        req.tId = LoginCache.getUserId();
        // The source is fixed at 30 here, whereas NotificationListTask takes it from its caller.
        req.iSrc = 30;
        rq.addParam("tReq", req);
    }

    @Override
    protected NotificationAmountRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new NotificationAmountRsp());
        } else {
            return null;
        }
    }
}
