/*
 * Requests the conditions for user titles from the vzmui getUserTitleCondition function with only
 * the cached user id, and returns the reply's tRsp as a UserTitleCondRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.UserTitleCondReq;
import com.yy.bivideowallpaper.wup.VZM.UserTitleCondRsp;

public class UserTitleCondRequest extends WupRequest<UserTitleCondRsp> {

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getUserTitleCondition";
        UserTitleCondReq req = new UserTitleCondReq();
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected UserTitleCondRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // A missing packet or any negative result code gives null instead of an empty response
        // object.
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new UserTitleCondRsp());
    }
}
