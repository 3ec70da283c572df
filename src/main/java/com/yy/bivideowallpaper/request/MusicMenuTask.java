/*
 * Requests the music menu from vzmui's getMusicMenu under a fixed tag and decodes a MusicMenuRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.wup.VZM.MusicMenuReq;
import com.yy.bivideowallpaper.wup.VZM.MusicMenuRsp;

public class MusicMenuTask extends WupRequest<MusicMenuRsp> {

    @Override
    public void buildRequest(RequestInfo rq) {
        rq.servantName = "vzmui";
        rq.funcName = "getMusicMenu";
        rq.tag = rq.funcName;
        // The request object is sent with its default field values; nothing is set on it.
        MusicMenuReq req = new MusicMenuReq();
        rq.addParam("tReq", req);
    }

    @Override
    protected MusicMenuRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // Null is returned for a null packet or a negative code.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new MusicMenuRsp());
        } else {
            return null;
        }
    }

}
