/*
 * Requests detail for one comment from the vzmui getCommentDetail function. The constructor stores
 * four ids, buildRequest copies them plus the LoginCache user id into a CommentDetailReq under
 * "tReq", and parseResponse decodes a CommentDetailRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailReq;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailRsp;

public class CommentDetailRequest extends WupRequest<CommentDetailRsp> {
    private long momId;
    private long parentComId;
    private long beginId;
    private long comId;

    /**
     * Arguments come in the order momId, parentComId, comId, beginId, which differs from the field
     * order; swapping the last two would send the comment id as lBeginId.
     */
    public CommentDetailRequest(long momId, long parentComId, long comId,
            long beginId) {
        this.momId = momId;
        this.parentComId = parentComId;
        this.beginId = beginId;
        this.comId = comId;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "getCommentDetail";
        CommentDetailReq request = new CommentDetailReq();
        request.lBeginId = beginId;
        request.lMomId = momId;
        request.lComId = comId;
        request.lParentComId = parentComId;
        request.tId = LoginCache.getUserId();
        packetInfo.put("tReq", request);
    }

    @Override
    protected CommentDetailRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        // Only a null packet yields null; the response code is not checked.
        if (packet != null) {
            return packet.getByClass("tRsp", new CommentDetailRsp());
        }
        return null;
    }
}
