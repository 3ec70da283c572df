/*
 * Sends a favor operation on one comment of a moment to vzmui's postCommentFavor, together with
 * the logged-in user's id, and decodes the PostCommentFavorRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorReq;
import com.yy.bivideowallpaper.wup.VZM.PostCommentFavorRsp;

public class PostCommentFavorTask extends WupRequest<PostCommentFavorRsp> {

    private final long momId;

    private final long commentId;

    /**
     * The op value is passed through unchanged as iOp; its values are not checked here.
     */
    private final int op;

    public PostCommentFavorTask(long momId, long commentId, int op) {
        this.momId = momId;
        this.commentId = commentId;
        this.op = op;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "postCommentFavor";
        PostCommentFavorReq req = new PostCommentFavorReq();
        req.lMomId = momId;
        req.lComId = commentId;
        req.iOp = op;
        req.tId = LoginCache.getUserId();
        r.addParam("tReq", req);
    }

    @Override
    protected PostCommentFavorRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // Non-negative codes are decoded, and so is code -117. Any other negative code, or a null
        // packet, gives null.
        if (response != null && (code > -1 || code == -117)) {
            return response.getByClass("tRsp", new PostCommentFavorRsp());
        } else {
            return null;
        }
    }
}
