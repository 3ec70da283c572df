/*
 * Sends one anonymous-login RPC through the service core and turns its reply into callbacks. On
 * success the returned account is unpacked, and its uid, credit and server time are saved through
 * AuthInfo before the caller hears onSuccess. Each failure path calls onFail with its own first
 * code: 0 or 1 when the call itself fails, 3 when the reply can't be parsed, and 4 when the server
 * returns an error code.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.CreditLoginRsp;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/** Anonymous login: asks the login service for a guest account under uid (0 for a new one). */
public enum AnonyLogin {
    /**
     * The single enum constant; it holds no fields, so it serves as a stateless singleton.
     */
    INSTANCE;

    public int doRequest(final long uid, final IAnonymousLoginCallback callback) {
        CreditLoginReq req = CreditLoginReq.newBuilder().setUser(String.valueOf(uid)).setCredit("")
                .setPrheader(AuthInfo.getHeader()).build();
        Map<String, String> attr = new HashMap<>();
        // The region key goes into the call's attributes only once a region set has been given.
        if (AuthInfo.getRegionSet() != null) {
            attr.put(AuthInfo.getRegionSetKey(), AuthInfo.getRegionSet());
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.LoginServer.LoginObj",
                "LoginByAnonymous", req.toByteArray(), "", attr, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        // Returns whatever rpcCall returns; the outcome reaches the caller only through the
        // callback.
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,
                new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                    @Override
                    public void onSuccess(int reqId, String traceId, InvokeRequest.InvokeResponse response) {
                        try {
                            CreditLoginRsp rsp = CreditLoginRsp.newBuilder().mergeFrom(response.mResponseData).build();
                            if (rsp.getErrcode() == Errcode.SUCCESS) {
                                YYInfo info = new YYInfo();
                                UserInfoUtils.unPack(rsp.getUserData(), info);
                                info.mTS = rsp.getServerTime();
                                // The server time is multiplied by 1000 to give the milliseconds
                                // saveAuth takes, and saveAuth keeps its gap from the local clock
                                // for later one-time passwords.
                                AuthInfo.saveAuth(info.mUid, info.mCredit, info.mTS * 1000L);
                                callback.onSuccess(reqId, info);
                            } else {
                                // The reply parsed, but its error code was not SUCCESS; the
                                // server's numeric code and description are passed on.
                                callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String traceId, int sdkCode, int srvCode, Exception e) {
                        LoginLog.i("anonymous login fail, uid=" + uid + ", sdkCode=" + sdkCode + ", srvCode=" + srvCode);
                        // Any sdkCode other than 1 is reported with its SDK description; with 1,
                        // the server's srvCode and its description are reported instead.
                        if (sdkCode != 1) {
                            callback.onFail(reqId, 0, sdkCode, SdkErrorDescriptions.desc(sdkCode));
                        } else {
                            callback.onFail(reqId, 1, srvCode, ServiceErrorDescriptions.desc(srvCode));
                        }
                    }
                });
    }
}
