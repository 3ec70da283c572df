/*
 * Sends an operateComment call to the vzmui servant for one comment on a moment, reusing the
 * ReportEvilReq and ReportEvilRsp structures. It returns the parsed tRsp, or null on a missing
 * packet or negative result code.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilReq;
import com.yy.bivideowallpaper.wup.VZM.ReportEvilRsp;

/**
 * 操作评论
 */

public class OperateCommentRequest extends WupRequest<ReportEvilRsp> {

    /**
     * The initializer value 1 is always replaced, since the only constructor assigns type.
     */
    private int type = 1;
    private long momId;
    private long comId;
    private int opId;

    public OperateCommentRequest(long momId, long comId, int type, int opId) {
        this.type = type;
        this.momId = momId;
        this.comId = comId;
        this.opId = opId;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "operateComment";
        ReportEvilReq req = new ReportEvilReq();
        // The request carries the moment and comment ids, this type, opId and the cached user id.
        req.iType = type;
        req.lId = momId;
        req.lExId = comId;
        // opId travels in the iReason field, while momId and comId go in lId and lExId.
        req.iReason = opId;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
    }

    @Override
    protected ReportEvilRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new ReportEvilRsp());
    }
}
