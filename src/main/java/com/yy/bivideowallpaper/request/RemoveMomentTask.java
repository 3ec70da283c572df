/*
 * Deletes one moment by id through vzmui's removeMoment, sending the logged-in user's id, and
 * decodes a RemoveMomentRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.RemoveMomentReq;
import com.yy.bivideowallpaper.wup.VZM.RemoveMomentRsp;

/**
 * 删帖
 */
public class RemoveMomentTask extends WupRequest<RemoveMomentRsp> {

    private long momId;

    public RemoveMomentTask(long momId) {
        this.momId = momId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "removeMoment";
        RemoveMomentReq req = new RemoveMomentReq();
        req.lMomId = momId;
        req.tId = LoginCache.getUserId();
        r.addParam("tReq", req);
    }

    @Override
    protected RemoveMomentRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // Only a null packet gives null. The code is not checked, so tRsp is decoded even for a
        // negative code.
        if (response != null) {
            return response.getByClass("tRsp", new RemoveMomentRsp());
        } else {
            return null;
        }
    }
}
