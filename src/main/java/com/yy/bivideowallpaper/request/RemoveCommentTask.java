/*
 * Removes a comment through vzmui's removeComment, sending the moment id, comment id and parent
 * comment id with the logged-in user's id, and decodes a RemoveCommentRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentReq;
import com.yy.bivideowallpaper.wup.VZM.RemoveCommentRsp;

public class RemoveCommentTask extends WupRequest<RemoveCommentRsp> {

    /**
     * These zero initializers are always replaced by the constructor.
     */
    private long momId = 0;
    private long comId = 0;
    private long parentComId = 0;

    public RemoveCommentTask(long momId, long comId, long parentComId) {
        this.momId = momId;
        this.comId = comId;
        this.parentComId = parentComId;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        // This task is identical to RemoveCommentEx4BiTask except for this function name.
        r.funcName = "removeComment";
        RemoveCommentReq req = new RemoveCommentReq();
        req.tId = LoginCache.getUserId();
        req.lMomId = momId;
        req.lComId = comId;
        req.lParentComId = parentComId;
        r.addParam("tReq", req);
    }

    @Override
    protected RemoveCommentRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new RemoveCommentRsp());
        } else {
            return null;
        }
    }
}
