/*
 * Fetches the benefit list from the vzmui getBenefitList function for the user id held in
 * LoginCache, sending a BenefitListReq as "tReq" and decoding a BenefitListRsp from "tRsp".
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.BenefitListReq;
import com.yy.bivideowallpaper.wup.VZM.BenefitListRsp;

public class BenefitListRequest extends WupRequest<BenefitListRsp> {

    public BenefitListRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getBenefitList";
        BenefitListReq request = new BenefitListReq();
        // The id is read from LoginCache when buildRequest runs, not at construction, so it
        // reflects the cached user at the moment the packet is built.
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected BenefitListRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new BenefitListRsp());
        }
        return null;
    }
}
