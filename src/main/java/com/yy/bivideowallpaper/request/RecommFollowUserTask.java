/*
 * Requests the recommended-user list from vzmui's getRecommFollowUser, sending only the logged-in
 * user's id, and decodes a RecommFollowUserRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.RecommFollowUserReq;
import com.yy.bivideowallpaper.wup.VZM.RecommFollowUserRsp;

/**
 * 关注 - 获取推荐用户列表
 */
public class RecommFollowUserTask extends WupRequest<RecommFollowUserRsp> {

    /**
     * This constructor takes no arguments; all request data comes from LoginCache when
     * buildRequest runs.
     */
    public RecommFollowUserTask() {
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "getRecommFollowUser";
        RecommFollowUserReq req = new RecommFollowUserReq();
        req.tId = LoginCache.getUserId();
        r.addParam("tReq", req);
    }

    @Override
    protected RecommFollowUserRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new RecommFollowUserRsp());
        } else {
            return null;
        }
    }
}
