/*
 * Fetches a switch setting from the vzmui getShareParseSwitch function, sending only the
 * LoginCache user id in a ShareParseSwitchReq, and decodes a ShareParseSwitchRsp from "tRsp".
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ShareParseSwitchReq;
import com.yy.bivideowallpaper.wup.VZM.ShareParseSwitchRsp;

public class ShareParseSwitchRequest extends WupRequest<ShareParseSwitchRsp> {

    public ShareParseSwitchRequest() {

    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getShareParseSwitch";
        ShareParseSwitchReq request = new ShareParseSwitchReq();
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected ShareParseSwitchRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Both conditions must hold to decode: a non-null packet and a response code of zero or
        // more; for example, code -1 returns null even with a packet present.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new ShareParseSwitchRsp());
        }
        return null;
    }
}
