/*
 * Packs the same CommentDetailReq as the plain comment-detail request but sends it to the zbui
 * servant's getCommentExDetail4Bi function, decoding the reply into the same CommentDetailRsp
 * type. Field values are fixed at construction and copied into the request when buildRequest runs.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailReq;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailRsp;

public class CommentExDetailRequest extends WupRequest<CommentDetailRsp> {
    private long momId;
    private long parentComId;
    private long beginId;
    private long comId;

    /**
     * Parameter order is momId, parentComId, comId, beginId; beginId comes last even though it is
     * assigned before comId.
     */
    public CommentExDetailRequest(long momId, long parentComId, long comId,
                                  long beginId) {
        this.momId = momId;
        this.parentComId = parentComId;
        this.beginId = beginId;
        this.comId = comId;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "zbui";
        packetInfo.functionName = "getCommentExDetail4Bi";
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
        // A null packet is the only case returning null; negative response codes are still
        // decoded.
        if (packet != null) {
            return packet.getByClass("tRsp", new CommentDetailRsp());
        }
        return null;
    }
}
