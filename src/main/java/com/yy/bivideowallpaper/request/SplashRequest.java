/*
 * Requests splash data from the vzmui getSplash function with the LoginCache user id and decodes a
 * SplashRsp from "tRsp" when a packet exists and the code is not negative.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.SplashReq;
import com.yy.bivideowallpaper.wup.VZM.SplashRsp;

public class SplashRequest extends WupRequest<SplashRsp> {

    public SplashRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getSplash";
        SplashReq request = new SplashReq();
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
        // Clearing cacheKey after the request is packed leaves this call without a cache key, so
        // any key already on packetInfo is dropped.
        packetInfo.cacheKey = null;
    }

    @Override
    protected SplashRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new SplashRsp());
        }
        return null;
    }
}
