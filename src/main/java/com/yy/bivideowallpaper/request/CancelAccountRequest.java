/*
 * Sends an account cancellation to the vzmui cancelAccount function and decodes a CancelAccountRsp
 * from "tRsp" when the packet exists and the code is not negative. All three request fields come
 * from LoginCache when buildRequest runs, so no constructor arguments are needed.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.CancelAccountReq;
import com.yy.bivideowallpaper.wup.VZM.CancelAccountRsp;

public class CancelAccountRequest extends WupRequest<CancelAccountRsp> {

    public CancelAccountRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "cancelAccount";
        CancelAccountReq request = new CancelAccountReq();
        request.tId = LoginCache.getUserId();
        request.sID = LoginCache.getOpenId(LoginCache.getCurrentUid());
        // iLogin is sent as 1 when LoginCache reports a login and 0 otherwise, so the request is
        // still packed for a logged-out user.
        request.iLogin = LoginCache.isLoggedIn() ? 1 : 0;
        packetInfo.put("tReq", request);
    }

    @Override
    protected CancelAccountRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new CancelAccountRsp());
        }
        return null;
    }
}
