/*
 * Fetches one page of the material list, starting at a given id, for the cached user. It returns
 * the reply's tRsp as a MaterialListRsp, or null on a missing packet or negative result code.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.MaterialListReq;
import com.yy.bivideowallpaper.wup.VZM.MaterialListRsp;

/**
 * 获取物料列表
 */

public class MaterialListRequest extends WupRequest<MaterialListRsp> {

    private long beginId;

    public MaterialListRequest(long beginId) {
        this.beginId = beginId;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getMaterialList";
        MaterialListReq req = new MaterialListReq();
        req.lBeginId = beginId;
        req.tId = LoginCache.getUserId();
        params.put("tReq", req);
        // Only the first page (beginId 0) gets the cache key getMaterialList; any later page, for
        // example beginId 120, has a null key.
        params.cacheKey = beginId != 0 ? null : "getMaterialList";
    }

    @Override
    protected MaterialListRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new MaterialListRsp());
    }
}
