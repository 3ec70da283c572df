/*
 * Registers an account with an SMS code and a password. It sends an SmsRegisterReq as
 * RegisterBySms on UdbApp.RegisterServer.RegisterObj and returns rpcCall's request id at once. On
 * the service's CSUCCESS it unpacks the returned user data into a YYInfo and stamps it with the
 * server time. It marks the user as new and saves uid, credit and time through AuthInfo.saveAuth
 * before calling onSuccess. Every other outcome is a single onFail.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.SmsRegisterReq;
import com.yy.platform.loginlite.proto.SmsRegisterRsp;
import com.yy.platform.loginlite.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/** Registers account (a phone number) with the verification code sent to it and a password. */
public class RegisterByVerifyCodeRPC {
    private final String account;
    private final String verifyCode;
    private final String password;
    private final String dynCode;
    private final IAuthInfoCallBack callback;

    public RegisterByVerifyCodeRPC(String account, String verifyCode, String password, String dynCode,
                                   IAuthInfoCallBack callback) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.password = password;
        this.dynCode = dynCode;
        this.callback = callback;
    }

    public int execute() {
        // A null code, password or dynCode is sent as an empty string. account is passed to the
        // builder as given.
        SmsRegisterReq req = SmsRegisterReq.newBuilder().setUser(account)
                .setSmscode(verifyCode == null ? "" : verifyCode)
                .setSha1Pwd(YYLoginliteUtils.getPasswdSha1(password == null ? "" : password))
                .setPrheader(AuthInfo.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode).build();
        Map<String, String> attr = new HashMap<>();
        // The region attribute is added only when a region set exists.
        if (AuthInfo.getRegionSet() != null) {
            attr.put(AuthInfo.getRegionSetKey(), AuthInfo.getRegionSet());
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj",
                "RegisterBySms", req.toByteArray(), "", attr, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,
                new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                    @Override
                    public void onSuccess(int reqId, String traceId, InvokeRequest.InvokeResponse response) {
                        try {
                            SmsRegisterRsp rsp = SmsRegisterRsp.newBuilder().mergeFrom(response.mResponseData).build();
                            // Only CSUCCESS is a success. Every other register errcode goes to the
                            // else branch.
                            if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                                YYInfo info = new YYInfo();
                                // Fills the info from the reply's user data. The server time is
                                // then written over mTS, so it wins over anything unPack put
                                // there.
                                UserInfoUtils.unPack(rsp.getUserData(), info);
                                info.mTS = rsp.getServerTime();
                                // Always true on this path, because the account was just created.
                                info.mIsNewUser = true;
                                // The time is multiplied by 1000L, so the product is a long. For
                                // example, 1,700,000,000 × 1000 gives 1,700,000,000,000, far past
                                // int range. Saving before onSuccess means code inside the
                                // callback already finds the new credit stored.
                                AuthInfo.saveAuth(info.mUid, info.mCredit, info.mTS * 1000L);
                                callback.onSuccess(reqId, info);
                            } else {
                                // codeType 5 marks the register service's own code, where the
                                // password-change call uses 4 for its errcode.
                                callback.onFail(reqId, 5, rsp.getErrcodeValue(), rsp.getDescription());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // A reply that can't be parsed gives codeType 3 with CLIENT_ERROR
                            // (-10) and the parser's message.
                            callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String traceId, int sdkCode, int srvCode, Exception e) {
                        // Only sdkCode 1 is a service error (codeType 1, resCode srvCode). Any
                        // other sdkCode is a channel error reported with itself as resCode.
                        if (sdkCode != 1) {
                            callback.onFail(reqId, 0, sdkCode, SdkErrorDescriptions.desc(sdkCode));
                        } else {
                            callback.onFail(reqId, 1, srvCode, ServiceErrorDescriptions.desc(srvCode));
                        }
                    }
                });
    }
}
