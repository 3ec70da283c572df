/*
 * Sends a code string to the vzmui getWeChatToken function and decodes a WeChatTokenRsp from
 * "tRsp". No LoginCache id is sent, so the request carries only the code given to the constructor.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.wup.VZM.WeChatTokenReq;
import com.yy.bivideowallpaper.wup.VZM.WeChatTokenRsp;

public class WeChatTokenRequest extends WupRequest<WeChatTokenRsp> {
    private String code;

    public WeChatTokenRequest(String code) {
        this.code = code;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getWeChatToken";
        WeChatTokenReq request = new WeChatTokenReq();
        request.sCode = code;
        packetInfo.put("tReq", request);
    }

    @Override
    protected WeChatTokenRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // A response code of zero or more decodes the reply; a negative code returns null.
        if (responseCode >= 0) {
            return packet.getByClass("tRsp", new WeChatTokenRsp());
        }
        return null;
    }
}
