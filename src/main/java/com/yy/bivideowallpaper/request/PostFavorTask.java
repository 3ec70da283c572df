/*
 * Sends a favor operation on one moment to vzmui's postFavor for the logged-in user and decodes
 * the PostFavorRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.PostFavorReq;
import com.yy.bivideowallpaper.wup.VZM.PostFavorRsp;

/**
 * 点赞某个帖子
 */
public class PostFavorTask extends WupRequest<PostFavorRsp> {

    private long momId;
    private int op;

    public PostFavorTask(long momId, int op) {
        this.momId = momId;
        this.op = op;
    }

    @Override
    public void buildRequest(RequestInfo requestInfo) {
        requestInfo.servantName = "vzmui";
        requestInfo.funcName = "postFavor";
        PostFavorReq req = new PostFavorReq();
        req.lMomId = momId;
        // The op value goes into iOp unchanged, with no range check.
        req.iOp = op;
        req.tId = LoginCache.getUserId();
        requestInfo.addParam("tReq", req);
    }


    @Override
    protected PostFavorRsp parseResponse(DataFrom from, int code, UniPacket response) {
        // Only a null packet gives null. The result code is not checked, so the reply is decoded
        // even when the code is negative.
        if (response != null) {
            return response.getByClass("tRsp", new PostFavorRsp());
        } else {
            return null;
        }
    }
}
