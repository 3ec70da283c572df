/*
 * Sends a result string to the vzmui getAntiCodeVerify function together with the LoginCache user
 * id, and decodes an AntiCodeVerifyRsp from the "tRsp" entry. setResult must be called before
 * buildRequest runs, because the field is read only when the request is packed.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.AntiCodeVerifyReq;
import com.yy.bivideowallpaper.wup.VZM.AntiCodeVerifyRsp;

public class AntiCodeVerifyRequest extends WupRequest<AntiCodeVerifyRsp> {

    /**
     * Stays null until setResult is called; if it is never called, sResult goes out as null.
     */
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getAntiCodeVerify";
        AntiCodeVerifyReq request = new AntiCodeVerifyReq();
        request.tId = LoginCache.getUserId();
        request.sResult = result;
        packetInfo.put("tReq", request);
    }

    @Override
    protected AntiCodeVerifyRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new AntiCodeVerifyRsp());
        }
        return null;
    }
}
