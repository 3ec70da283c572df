/*
 * Fetches profile data for the user whose id is passed in, sending it as lUserId to the vzmui
 * getUserInfo function while the LoginCache user id goes separately as tId.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.UserInfoReq;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;

public class UserInfoRequest extends WupRequest<UserInfoRsp> {
    private long userId;

    public UserInfoRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getUserInfo";
        UserInfoReq request = new UserInfoReq();
        request.lUserId = userId;
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected UserInfoRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Only the response code decides: zero or more decodes "tRsp" into a UserInfoRsp, while
        // any negative code returns null.
        if (responseCode >= 0) {
            return packet.getByClass("tRsp", new UserInfoRsp());
        }
        return null;
    }
}
