/*
 * Reports that a moment was shared by sending its id, a share-target number and the LoginCache
 * user id to the vzmui shareMoment function.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ShareMomentReq;

public class ShareMomentRequest extends WupRequest<Integer> {

    private long momId;
    private int shareTo;

    public ShareMomentRequest(long momId, int shareTo) {
        this.momId = momId;
        this.shareTo = shareTo;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "shareMoment";
        ShareMomentReq request = new ShareMomentReq();
        request.lMomId = momId;
        request.iShareTo = shareTo;
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected Integer parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // No body is decoded: the raw response code is boxed and returned, negative codes
        // included, so callers judge the outcome from the number alone.
        return responseCode;
    }
}
