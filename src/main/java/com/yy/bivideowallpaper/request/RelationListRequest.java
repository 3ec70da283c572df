/*
 * Builds a "getRelationList" call to the "vzmui" servant and decodes its "tRsp" reply. The call
 * pages through relations for one uid of a given type, starting at beginId. It sends the logged-in
 * user's id with the request.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.RelationListReq;
import com.yy.bivideowallpaper.wup.VZM.RelationListRsp;

public class RelationListRequest extends WupRequest<RelationListRsp>{
    private long uid = 0;
    private long beginId = 0;
    private int type = 1;

    public RelationListRequest(long uid, long beginId, int type) {
        this.uid = uid;
        this.beginId = beginId;
        this.type = type;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName = "getRelationList";

        RelationListReq req = new RelationListReq();
        req.lBeginId = beginId;
        req.tId = LoginCache.getUserId();
        req.lUid = uid;
        req.iType = type;
        wupConfig.put("tReq",req);
        // Only the first page (beginId 0) gets a cache key. For example, uid 42 with type 1 gives
        // "42_getRelationList_1", and any nonzero beginId sets the key to null.
        wupConfig.cacheKey = beginId == 0 ? uid + "_getRelationList_" +  type : null;
    }

    @Override
    protected RelationListRsp parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket){
        // A missing packet or a negative ret gives null, not an empty response, so callers must
        // check for null.
        if(uniPacket != null && ret > -1){
            return uniPacket.getByClass("tRsp", new RelationListRsp());
        }

        return null;
    }
}
