/*
 * Asks the vzmui servant, through the getMoblieSMS function as spelled here, to send a
 * verification code to the given phone number, tagged with the cached user id.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MobileSMSReq;
import com.yy.bivideowallpaper.wup.VZM.MobileSMSRsp;

/**
 * 获取验证码
 */

public class MobileSmsRequest extends WupRequest<MobileSMSRsp> {

    private String phone;

    public MobileSmsRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getMoblieSMS";
        MobileSMSReq req = new MobileSMSReq();
        // The phone string goes out as given, with no trimming or format check.
        req.sPhone = phone;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected MobileSMSRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // Only a missing packet yields null; a negative result code still returns the parsed tRsp.
        if (uniPacket == null)
            return null;

        return uniPacket.getByClass("tRsp", new MobileSMSRsp());
    }
}
