/*
 * Requests the phone model list from the vzmui servant with a fixed type value of 1 and the cached
 * user id, and returns the reply's tRsp as a MobileTypeListRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MobileTypeListReq;
import com.yy.bivideowallpaper.wup.VZM.MobileTypeListRsp;

/**
 * 手机型号列表
 */

public class MobileTypeListRequest extends WupRequest<MobileTypeListRsp> {
    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getMobileTypeList";
        MobileTypeListReq req = new MobileTypeListReq();
        req.iType = 1;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected MobileTypeListRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // The result code is not checked: any non-null packet is parsed, whatever its code.
        if (uniPacket == null ) return null;
        return uniPacket.getByClass("tRsp", new MobileTypeListRsp());
    }
}
