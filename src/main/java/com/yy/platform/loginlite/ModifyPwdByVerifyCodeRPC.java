/*
 * Builds an SmsModifyPwdReq from the constructor's values and sends it as ModifyPwdBySms on
 * UdbApp.RegisterServer.RegisterObj through YYServiceCore.rpcCall. execute returns rpcCall's
 * request id at once. Later the callback gets exactly one onSuccess or onFail with that id.
 * Failures carry codeType 0 for a channel error, 1 for a service error, 4 for the service's own
 * errcode, and 3 for an unreadable reply.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.errors.SdkErrorDescriptions;
import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.SmsModifyPwdReq;
import com.yy.platform.loginlite.proto.SmsModifyPwdRsp;

import java.util.HashMap;
import java.util.Map;

/** Sets a new password for account, proven by the verification code sent to it. */
public class ModifyPwdByVerifyCodeRPC {
    private final String account;
    private final String verifyCode;
    private final String password;
    private final String dynCode;
    private final String secret;
    private final IBaseCallBack callback;

    public ModifyPwdByVerifyCodeRPC(String account, String verifyCode, String password, String dynCode,
                                    String secret, IBaseCallBack callback) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.password = password;
        this.dynCode = dynCode;
        this.secret = secret;
        this.callback = callback;
    }

    public int execute() {
        // A null code, password, dynCode or secret becomes an empty string, but account is set as
        // given. The password goes through YYLoginliteUtils.getPasswdSha1 into the sha1Pwd field,
        // not into a plain field.
        SmsModifyPwdReq req = SmsModifyPwdReq.newBuilder().setUser(account)
                .setSmscode(verifyCode == null ? "" : verifyCode)
                .setSha1Pwd(YYLoginliteUtils.getPasswdSha1(password == null ? "" : password))
                .setPrheader(AuthInfo.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSecret(secret == null ? "" : secret).build();
        Map<String, String> attr = new HashMap<>();
        // The region attribute is added only when a region set exists. Otherwise the attribute map
        // goes out empty.
        if (AuthInfo.getRegionSet() != null) {
            attr.put(AuthInfo.getRegionSetKey(), AuthInfo.getRegionSet());
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj",
                "ModifyPwdBySms", req.toByteArray(), "", attr, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        return YYServiceCore.getInstance().rpcCall(payload, bundle, null,
                new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                    @Override
                    public void onSuccess(int reqId, String traceId, InvokeRequest.InvokeResponse response) {
                        try {
                            SmsModifyPwdRsp rsp = SmsModifyPwdRsp.newBuilder().mergeFrom(response.mResponseData).build();
                            // The log line holds the account and the errcode, never the code or
                            // the password.
                            LoginLog.i("modify password by code, acc=" + account + ", code=" + rsp.getErrcode());
                            if (rsp.getErrcode() == Errcode.SUCCESS) {
                                callback.onSuccess(reqId);
                            } else {
                                // codeType 4 marks the service's own errcode, passed on as its
                                // numeric value with the service's description.
                                callback.onFail(reqId, 4, rsp.getErrcodeValue(), rsp.getDescription());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Bytes that don't parse become codeType 3, with CLIENT_ERROR (-10)
                            // and the parser's message.
                            callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String traceId, int sdkCode, int srvCode, Exception e) {
                        // Only sdkCode 1 takes the service branch, with srvCode as resCode. Any
                        // other sdkCode is a channel error that reports itself: sdkCode 3 gives
                        // onFail(id, 0, 3, desc(3)).
                        if (sdkCode != 1) {
                            callback.onFail(reqId, 0, sdkCode, SdkErrorDescriptions.desc(sdkCode));
                        } else {
                            callback.onFail(reqId, 1, srvCode, ServiceErrorDescriptions.desc(srvCode));
                        }
                    }
                });
    }
}
