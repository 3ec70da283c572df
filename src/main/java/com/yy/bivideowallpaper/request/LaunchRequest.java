/*
 * Calls the vzmui doLaunch function with the LoginCache user id and turns the "tRsp" entry into a
 * LaunchRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.LaunchReq;
import com.yy.bivideowallpaper.wup.VZM.LaunchRsp;

public class LaunchRequest extends WupRequest<LaunchRsp> {

    public LaunchRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "doLaunch";
        LaunchReq request = new LaunchReq();
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected LaunchRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // A code of -1 or below, or a missing packet, produces null instead of a LaunchRsp, so
        // callers cannot tell these two failures apart from the return value alone.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new LaunchRsp());
        }
        return null;
    }
}
