/*
 * Subclass of the WeChat SDK PayReq that adds only a readable toString. WeChatPayManager builds
 * payment requests with it, keeps them while they are pending and passes them back to listeners
 * with each result.
 */
package com.yy.bivideowallpaper.biz.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayReqWrapper extends PayReq {
    @Override
    public String toString() {
        // Lists every request field, including the sign, in a single string.
        return "PayReqWrapper{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", sign='" + sign + '\'' +
                ", extData='" + extData + '\'' +
                ", options=" + options +
                ", signType='" + signType + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
