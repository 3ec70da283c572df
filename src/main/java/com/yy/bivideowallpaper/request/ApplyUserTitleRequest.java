/*
 * Calls the vzmui applyUserTitle function with only the LoginCache user id and decodes the "tRsp"
 * entry as an AppleUserTiTleRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.AppleUserTiTleRsp;
import com.yy.bivideowallpaper.wup.VZM.ApplyUserTitleReq;

public class ApplyUserTitleRequest extends WupRequest<AppleUserTiTleRsp> {

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "applyUserTitle";
        ApplyUserTitleReq request = new ApplyUserTitleReq();
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected AppleUserTiTleRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Only a null packet gives null here; the response code is not consulted, so a negative
        // code still leads to decoding "tRsp".
        if (packet != null) {
            return packet.getByClass("tRsp", new AppleUserTiTleRsp());
        }
        return null;
    }
}
