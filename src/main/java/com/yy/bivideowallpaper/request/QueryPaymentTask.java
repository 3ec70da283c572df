/*
 * Sends a goods type and goods id with the logged-in user's id to vzmui's queryPayment and decodes
 * a QueryPaymentRsp.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.RequestInfo;
import com.ixtebex.lang.wup.WupRequest;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentReq;
import com.yy.bivideowallpaper.wup.VZM.QueryPaymentRsp;

public class QueryPaymentTask extends WupRequest<QueryPaymentRsp> {

    private long goodsId;
    private int goodsType;

    /**
     * Arguments are taken as type first, then id, which is the reverse of the field declarations.
     */
    public QueryPaymentTask(int goodsType, long goodsId) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
    }

    @Override
    public void buildRequest(RequestInfo r) {
        r.servantName = "vzmui";
        r.funcName = "queryPayment";
        QueryPaymentReq req = new QueryPaymentReq();
        req.tId = LoginCache.getUserId();
        req.iGoodsType = goodsType;
        req.lGoodsId = goodsId;
        r.addParam("tReq", req);
    }

    @Override
    protected QueryPaymentRsp parseResponse(DataFrom df, int code, UniPacket response) {
        // A null packet or a negative code gives null.
        if (response != null && code > -1) {
            return response.getByClass("tRsp", new QueryPaymentRsp());
        } else {
            return null;
        }
    }
}
