/*
 * Changes the follow relation between the cached user and one target user. The constructor stores
 * the operation type and target uid, and buildRequest sends them to the vzmui modRelation
 * function.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.ModRelationReq;
import com.yy.bivideowallpaper.wup.VZM.ModRelationRsp;

/**
 * 修改关注关系
 */

public class ModRelationRequest extends WupRequest<ModRelationRsp> {

    private long targetUid;
    private int opType;

    public ModRelationRequest(int opType, long targetUid) {
        this.opType = opType;
        this.targetUid = targetUid;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "modRelation";
        ModRelationReq req = new ModRelationReq();
        req.tId = LoginCache.getUserId();
        // lUid is the other user, while tId identifies the caller; opType is passed through
        // unchanged.
        req.lUid = targetUid;
        req.iOpType = opType;
        params.put("tReq", req);
    }

    @Override
    protected ModRelationRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        // Null is returned for a missing packet or a negative result code.
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new ModRelationRsp());
    }
}
