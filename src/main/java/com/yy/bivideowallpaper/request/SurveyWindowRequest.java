/*
 * Asks the vzmui getSurveyWindow function for survey window data for the LoginCache user id and
 * decodes a SurveyWindowRsp from "tRsp".
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.SurveyWindowReq;
import com.yy.bivideowallpaper.wup.VZM.SurveyWindowRsp;

public class SurveyWindowRequest extends WupRequest<SurveyWindowRsp> {

    public SurveyWindowRequest() {
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getSurveyWindow";
        SurveyWindowReq request = new SurveyWindowReq();
        // The id is read from LoginCache when buildRequest runs, since the constructor takes no
        // arguments.
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected SurveyWindowRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Returns null when the packet is null or the response code is below zero.
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new SurveyWindowRsp());
        }
        return null;
    }
}
