/*
 * Builds a getMomentDetailAd call to the vzmui servant for one tab and decodes the reply into a
 * MomentDetailAdRsp; the request carries the logged-in user's id and the tab id.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailAdReq;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailAdRsp;

public class MomentDetailAdTask extends WupRequest<MomentDetailAdRsp> {

    private int tabId;

    public MomentDetailAdTask(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getMomentDetailAd";
        MomentDetailAdReq req = new MomentDetailAdReq();
        // The user id is read from LoginCache when the request is built, not when the task is
        // constructed.
        req.tId = LoginCache.getUserId();
        req.iTabId = tabId;
        r.addParam("tReq", req);
    }

    @Override
    protected MomentDetailAdRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative result code gives null instead of a response object.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new MomentDetailAdRsp());
        } else {
            return null;
        }
    }
}
