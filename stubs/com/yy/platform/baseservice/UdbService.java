// Stand-in for the YY account (UDB) sign-in service behind the platform channel. It keeps nothing:
// each answer comes from the request's own fields. The uid is made from the phone or the
// third-party channel and id, the credit from the uid, and the SMS code of a phone is smsCodeFor(phone).
package com.yy.platform.baseservice;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.CreditLoginRsp;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SmsLoginReq;
import com.yy.platform.loginlite.proto.SmsLoginRsp;
import com.yy.platform.loginlite.proto.ThirdloginReq;
import com.yy.platform.loginlite.proto.ThirdloginRsp;

import org.json.JSONException;
import org.json.JSONObject;

public final class UdbService {
    private static final String LOGIN = "UdbApp.LoginServer.LoginObj";

    /** The code an SMS to phone carries: its last six digits. */
    public static String smsCodeFor(String phone) {
        return phone.substring(Math.max(0, phone.length() - 6));
    }

    /** The answer bytes of serverName/funcName, or null when this service has no such function. */
    byte[] handle(String serverName, String funcName, byte[] data) {
        try {
            switch (serverName + "/" + funcName) {
                case LOGIN + "/LoginSendSms":
                    return SendSmsRsp.newBuilder().setErrcode(Errcode.SUCCESS).setDescription("sent").build().toByteArray();
                case LOGIN + "/LoginBySms":
                    return smsLogin(SmsLoginReq.newBuilder().mergeFrom(data).build());
                case LOGIN + "/LoginByCredit":
                    CreditLoginReq credit = CreditLoginReq.newBuilder().mergeFrom(data).build();
                    return CreditLoginRsp.newBuilder().setErrcode(Errcode.SUCCESS).setDescription("ok")
                            .setUserData(userData(Long.parseLong(credit.getUser()), "")).setServerTime(now())
                            .build().toByteArray();
                case "UdbApp.ThirdloginServer.ThirdloginObj/Thirdlogin":
                    return thirdLogin(ThirdloginReq.newBuilder().mergeFrom(data).build());
                default:
                    return null;
            }
        } catch (InvalidProtocolBufferException | NumberFormatException | JSONException e) {
            return null;
        }
    }

    private byte[] smsLogin(SmsLoginReq req) throws JSONException {
        SmsLoginRsp.Builder rsp = SmsLoginRsp.newBuilder();
        if (!smsCodeFor(req.getUser()).equals(req.getSmscode())) {
            return rsp.setErrcode(Errcode.SMSCODE_ERR).setDescription("验证码错误").build().toByteArray();
        }
        return rsp.setErrcode(Errcode.SUCCESS).setDescription("ok").setUserData(userData(uidOf(req.getUser()), req.getUser()))
                .setServerTime(now()).build().toByteArray();
    }

    /** WeChat hands no openid, only its token: the token then stands for the account. */
    private byte[] thirdLogin(ThirdloginReq req) throws JSONException {
        String openid = req.getOpenid().isEmpty() ? req.getToken() : req.getOpenid();
        long uid = uidOf(req.getChannel() + ":" + openid);
        JSONObject thirdInfo = new JSONObject().put("openid", openid).put("accessToken", req.getToken())
                .put("nickname", "").put("avatar", "").put("sex", "").put("unionid", openid);
        JSONObject data = new JSONObject().put("uid", uid).put("credit", creditOf(uid))
                .put("ts", now()).put("third_info", thirdInfo.toString());
        return ThirdloginRsp.newBuilder().setRescode("0").setMessage("ok").setData(data.toString()).build().toByteArray();
    }

    private static long uidOf(String id) {
        return 100000L + (id.hashCode() & 0x7fffffffL);
    }

    private static String creditOf(long uid) {
        return "credit" + uid;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String userData(long uid, String phone) throws JSONException {
        return new JSONObject().put("uid", uid).put("credit", creditOf(uid)).put("passport", "")
                .put("mobile", phone).toString();
    }
}
