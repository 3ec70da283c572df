/*
 * Binds a device push token and platform to a given user through vzmui's pushBind. The UserId
 * comes from the caller, not from LoginCache.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.wup.VZM.PushBindReq;
import com.yy.bivideowallpaper.wup.VZM.UserId;

public class PushBindTask extends WupRequest<Integer> {

    private String deviceToken;
    private int platform;
    private UserId userId;

    public PushBindTask(String deviceToken, int platform, UserId userId) {
        this.deviceToken = deviceToken;
        this.platform = platform;
        this.userId = userId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "pushBind";
        PushBindReq req = new PushBindReq();
        req.sDeviceToken = deviceToken;
        req.iPlatform = platform;
        req.tId = userId;
        r.addParam("tReq", req);
    }

    @Override
    protected Integer parseResponse(DataFrom df, int code, UniPacket response) {
        // No body is decoded. The raw result code, negative ones included, becomes the Integer
        // result whether or not a packet arrived.
        return code;
    }
}
