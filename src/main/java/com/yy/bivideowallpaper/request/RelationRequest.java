/*
 * Builds a "getRelation" call to the "vzmui" servant asking about one uid, and sends the logged-in
 * user's id with it. It returns the decoded "tRsp" body and sets no cache key.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.RelationReq;
import com.yy.bivideowallpaper.wup.VZM.RelationRsp;

public class RelationRequest extends WupRequest<RelationRsp>{
    private long uid;

    public RelationRequest(long uid) {
        this.uid = uid;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName = "getRelation";

        RelationReq req = new RelationReq();
        req.tId = LoginCache.getUserId();
        req.lUid = this.uid;
        wupConfig.put("tReq",req);

    }

    @Override
    protected RelationRsp parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket) {
        // Null comes back whenever the packet is missing or ret is negative.
        if(uniPacket != null && ret > -1){
            return uniPacket.getByClass("tRsp",new RelationRsp());
        }

        return null;
    }
}
