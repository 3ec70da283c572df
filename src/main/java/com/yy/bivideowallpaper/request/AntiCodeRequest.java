/*
 * Asks the vzmui servant's getAntiCode function for data tied to the LoginCache user id.
 * buildRequest packs an AntiCodeReq under "tReq", and parseResponse decodes the "tRsp" entry as an
 * AntiCodeRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.AntiCodeReq;
import com.yy.bivideowallpaper.wup.VZM.AntiCodeRsp;

public class AntiCodeRequest extends WupRequest<AntiCodeRsp> {

    public AntiCodeRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getAntiCode";
        AntiCodeReq request = new AntiCodeReq();
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected AntiCodeRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // A null packet or a negative response code yields null, so callers must treat null as
        // failure.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new AntiCodeRsp());
        }
        return null;
    }
}
