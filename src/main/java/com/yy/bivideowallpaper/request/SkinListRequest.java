/*
 * Fetches a page of skins through "getSkinList" on the "vzmui" servant, starting at beginId and
 * sending the logged-in user's id. It returns the decoded "tRsp" body.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.SkinListReq;
import com.yy.bivideowallpaper.wup.VZM.SkinListRsp;

public class SkinListRequest extends WupRequest<SkinListRsp>{
    private long beginId;

    public SkinListRequest(long beginId) {
        this(beginId, 0);
    }

    /**
     * The int argument is not used, so both constructors build the same request.
     */
    public SkinListRequest(long beginId, int fake) {
        this.beginId = beginId;
    }

    @Override
    public void fillRequest(WupRequestParams wupConfig) {
        wupConfig.servantName = "vzmui";
        wupConfig.funcName  = "getSkinList";
        // Only the first page (beginId 0) is cached, under "getSkinList" followed by whatever
        // getCurrentUid returns, so each account keeps its own first page. Later pages get a null
        // key.
        wupConfig.cacheKey = beginId == 0 ? "getSkinList" + LoginCache.getCurrentUid() : null;

        SkinListReq req = new SkinListReq();
        req.lBeginId = beginId;
        req.tId = LoginCache.getUserId();
        wupConfig.put("tReq",req);

    }

    @Override
    protected SkinListRsp parseResponse(DataFrom dataFrom, int ret, UniPacket uniPacket){
        if(uniPacket != null){
            return uniPacket.getByClass("tRsp", new SkinListRsp());
        }

        return null;
    }
}
