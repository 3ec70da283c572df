/*
 * Wraps a URL-trim call as a WUP request to servant vzmui, function trimUrl. buildRequest packs
 * the current user id and the URL into a TrimUrlReq under "tReq", and parseResponse reads a
 * TrimUrlRsp back from "tRsp".
 */
package com.yy.bivideowallpaper.proto;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestPacket;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.TrimUrlReq;
import com.yy.bivideowallpaper.wup.VZM.TrimUrlRsp;

public class TrimUrlRequest extends WupRequest<TrimUrlRsp> {
    private final String url;

    public TrimUrlRequest(String url){
        this.url = url;
    }

    @Override
    protected TrimUrlRsp parseResponse(DataFrom from, int reqId, UniPacket packet) {
        // A null packet yields null instead of a response object.
        if (packet != null){
            return packet.getByClass("tRsp", new TrimUrlRsp());
        }
        return null;
    }

    @Override
    public void buildRequest(WupRequestPacket packet) {
        packet.servantName = "vzmui";
        packet.funcName = "trimUrl";

        TrimUrlReq req = new TrimUrlReq();
        req.tId = LoginCache.getUserId();
        req.sReqUrl = this.url;
        packet.put("tReq", req);
    }
}
