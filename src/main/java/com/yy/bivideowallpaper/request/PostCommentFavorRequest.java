/*
 * Sends a like operation for one comment on a moment to the vzmui postCommentExFavor4Bi function.
 * It returns the reply's tRsp as a PostCommentFavorRsp, or null on a missing packet or negative
 * result code.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorReq;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp;

/**
 * 点赞
 */

public class PostCommentFavorRequest extends WupRequest<PostCommentFavorRsp> {

    /**
     * The zero defaults never reach a request, because the only constructor sets all three fields.
     */
    private long momId = 0;
    private long comId = 0;
    private int op = 0;

    public PostCommentFavorRequest(long momId, long comId, int op) {
        this.momId = momId;
        this.comId = comId;
        this.op = op;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "postCommentExFavor4Bi";
        PostCommentFavorReq req = new PostCommentFavorReq();
        req.lMomId = momId;
        req.lComId = comId;
        // op is sent as given, without range checks, alongside the cached user id.
        req.iOp = op;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected PostCommentFavorRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new PostCommentFavorRsp());
    }
}
