/*
 * Fetches the detail of one moment, paged by beginId, for the cached user. It returns the reply's
 * tRsp, with null only when the packet is missing.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailReq;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp;

public class MomentDetailRequest extends WupRequest<MomentDetailRsp> {
    long momId;
    long beginId;

    public MomentDetailRequest(long momId, long beginId) {
        this.momId = momId;
        this.beginId = beginId;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getMomentDetail";
        // Only the first page is cached, under a key per moment: momId 42 with beginId 0 gives
        // getMomentDetail-42, while any non-zero beginId gives a null key.
        params.cacheKey = beginId == 0 ? params.funcName + "-" + momId : null;
        MomentDetailReq req = new MomentDetailReq();
        req.lBeginId = beginId;
        req.lMomId = momId;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected MomentDetailRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null) return null;
        return uniPacket.getByClass("tRsp", new MomentDetailRsp());
    }
}
