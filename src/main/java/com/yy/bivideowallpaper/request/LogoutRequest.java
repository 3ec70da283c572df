/*
 * Builds the logout call to the vzmui servant carrying only the cached user id, and parses the
 * reply's tRsp as a LogoutRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.LogoutReq;
import com.yy.bivideowallpaper.wup.VZM.LogoutRsp;

/**
 * Logout
 */

public class LogoutRequest extends WupRequest<LogoutRsp> {
    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "logout";
        LogoutReq req = new LogoutReq();
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected LogoutRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // Only a non-negative result code is parsed; any negative code returns null.
        if (resultCode >= 0) {
            return uniPacket.getByClass("tRsp", new LogoutRsp());
        }
        return null;
    }
}
