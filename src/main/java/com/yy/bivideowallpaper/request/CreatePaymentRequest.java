/*
 * Asks the vzmui createPayment function to create a payment for one goods item, identified by a
 * type and an id given to the constructor, plus the LoginCache user id. The reply is decoded as a
 * CreatePaymentRsp only when a packet exists and the response code is zero or above.
 */
package com.yy.bivideowallpaper.request;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupRequest;
import com.ixtebex.lang.wup.WupRequestParams;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.wup.VZM.CreatePaymentReq;
import com.yy.bivideowallpaper.wup.VZM.CreatePaymentRsp;

public class CreatePaymentRequest extends WupRequest<CreatePaymentRsp> {

    private int goodsType;
    private long goodsId;

    /**
     * Both values are sent unchanged as iGoodsType and lGoodsId; no range check is made here.
     */
    public CreatePaymentRequest(int goodsType, long goodsId) {
        this.goodsType = goodsType;
        this.goodsId = goodsId;
    }

    @Override
    public void buildRequest(WupRequestParams packetInfo) {
        packetInfo.servantName = "vzmui";
        packetInfo.functionName = "createPayment";

        CreatePaymentReq request = new CreatePaymentReq();
        request.tId = LoginCache.getUserId();
        request.iGoodsType = goodsType;
        request.lGoodsId = goodsId;
        packetInfo.put("tReq", request);
    }

    @Override
    protected CreatePaymentRsp parseResponse(DataFrom from, int responseCode, UniPacket packet) {
        if (packet != null && responseCode > -1) {
            return packet.getByClass("tRsp", new CreatePaymentRsp());
        }
        return null;
    }
}
