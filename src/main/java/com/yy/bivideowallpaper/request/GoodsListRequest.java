/*
 * Requests the goods list of one goods type for the cached user from the vzmui servant. It returns
 * the reply's tRsp as a GoodsListRsp, or null on a missing packet or negative result code.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestParams;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.GoodsListReq;
import com.yy.bivideowallpaper.wup.VZM.GoodsListRsp;

/**
 * 请求商品列表
 */

public class GoodsListRequest extends WupRequest<GoodsListRsp> {

    private int goodsType;

    public GoodsListRequest(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public void buildRequest(RequestParams params) {
        params.servantName = "vzmui";
        params.funcName = "getGoodsList";
        // The cache key is just the function name and leaves out goodsType, so every goods type
        // shares one key.
        params.cacheKey = params.funcName;
        GoodsListReq req = new GoodsListReq();
        req.tId = LoginCache.getUserId();
        req.iGoodsType = goodsType;
        params.put("tReq", req);
    }

    @Override
    protected GoodsListRsp parseResponse(DataFrom dataFrom, int resultCode, UniPacket uniPacket) {
        if (uniPacket == null || resultCode <= -1) return null;
        return uniPacket.getByClass("tRsp", new GoodsListRsp());
    }
}
