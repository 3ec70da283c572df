/*
 * Requests an email verification code from the register service over an RPC and turns the reply
 * into calls on an IGetCodeCallback. run() builds a SendEmailReq from the constructor's values,
 * sends it through YYServiceCore and handles the result in an anonymous callback. A decoded reply
 * that is not a plain success goes to checkNextVerify. That method either hands a NextVerify to
 * the caller or runs a JS verification and requests the code again through AuthCore. Each decoded
 * reply and each transport failure also produces one metrics record, sent to both HiidoReport
 * sinks.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorDescriptions;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.nextverify.NextVerifyHelper;
import com.yy.platform.loginlite.proto.BusiType;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.SendEmailReq;
import com.yy.platform.loginlite.proto.SendEmailRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GetEmailVerifyCodeRPC {
    /**
     * Receives the outcome; the same instance is passed to AuthCore for the repeat request made
     * after a JS verification succeeds.
     */
    private IGetCodeCallback callback;
    private Context appContext;
    private String email;
    /**
     * Kept as a string; run() parses it and sends 6 when it is null or empty.
     */
    private String codeLen;
    private int useType;
    /**
     * Only its presence is logged, as "***" in place of a non-null value; null is sent as "".
     */
    private String otp;
    /**
     * When true and the server asks for extra verification, the SDK runs the JS verification
     * itself instead of handing it to the caller through onNext.
     */
    boolean isSdkAccomplish;
    /**
     * Sent as the request's dyn code; null becomes "".
     */
    private String dynCode;

    public GetEmailVerifyCodeRPC(Context app, String emailStr, String codelenStr, int type, String str, String dynCodeStr, boolean isAccomplish, IGetCodeCallback call) {
        this.appContext = app;
        this.email = emailStr;
        this.codeLen = codelenStr;
        this.useType = type;
        this.otp = str;
        this.dynCode = dynCodeStr;
        this.isSdkAccomplish = isAccomplish;
        this.callback = call;
    }

    /**
     * Handles the two reply codes that call for extra verification. It returns true when it has
     * dealt with the callback itself, and false for any other error code so that the caller
     * reports a plain failure. It also fills metricsInfo, which the caller reports afterwards:
     * CERR_NEXT_VER is recorded as a success, and CERR_VCODE_ERR as a failure with type 5 and the
     * server's code.
     */
    private boolean checkNextVerify(final Context context, final int reqId, final SendEmailRsp res, HiidoReport.CReportResponse metricsInfo, boolean isSdkAccomplish2) {
        if (res.getErrcode() == ClientRegisterErr.CERR_NEXT_VER) {
            metricsInfo.mErrCode = 0;
            metricsInfo.mErrType = 0;
            metricsInfo.mSucceed = 0;
            NextVerify nextVer = new NextVerify();
            nextVer.mDynVer = res.getDynVer();
            // Session data is saved through AuthCore before either branch runs, so it is already
            // set when the caller's onNext runs or when the repeat request is issued.
            AuthCore.setSessionData(res.getSessiondata());
            String verifyType = res.getExtmapMap().get("dyn_ver_type");
            // A missing or empty "dyn_ver_type" entry is treated as "js".
            if (verifyType == null || verifyType.isEmpty()) {
                verifyType = "js";
            }
            LoginLog.fail("authsdk", "GetSms2", " need NextVerify,email=" + this.email + ",reqId=" + reqId + ",authSrvCode:" + res.getErrcode() + " dynType =" + verifyType + ", authSrvDesc:" + res.getDescription());
            LoginLog.printSep("authsdk", "RegisterByPassword");
            // The caller gets onNext when isSdkAccomplish is false or the type is "url"; only a
            // non-"url" type with isSdkAccomplish true runs the JS verification here.
            if (!isSdkAccomplish2 || verifyType.equals("url")) {
                this.callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVer);
            } else {
                NextVerifyHelper.startJsVerify(context, nextVer, reqId, new NextVerifyHelper.OnJsVerifyListener() {

                    @Override
                    public void onSuccess(int reqIdInner, String data) {
                        // After JS verification succeeds, the code is requested again through
                        // AuthCore. The repeat request uses the same email, length and use type,
                        // the current business OTP token and the data returned by verification,
                        // and reports to the same callback.
                        AuthCore.getInstance().getEmailVerifyCode(GetEmailVerifyCodeRPC.this.email, GetEmailVerifyCodeRPC.this.codeLen, GetEmailVerifyCodeRPC.this.useType, new String(AuthCore.getInstance().getBusinessOtpToken()), data, GetEmailVerifyCodeRPC.this.callback);
                    }

                    @Override
                    public void onFail(int reqId, int errType) {
                        // A failed JS verification reports the original server code and
                        // description with type 4; the helper's errType is not passed on.
                        GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                    }
                });
            }
            return true;
        } else if (res.getErrcode() != ClientRegisterErr.CERR_VCODE_ERR) {
            return false;
        } else {
            metricsInfo.mErrCode = res.getErrcodeValue();
            metricsInfo.mErrType = 5;
            metricsInfo.mSucceed = 2;
            NextVerify nextVer2 = new NextVerify();
            nextVer2.mDynVer = res.getDynVer();
            AuthCore.setSessionData(res.getSessiondata());
            LoginLog.fail("authsdk", "passpoartRegister", " NextVerify fail,email=" + this.email + ",reqId=" + reqId + ",authSrvCode:" + res.getErrcode() + ", authSrvDesc:" + res.getDescription());
            // No "dyn_ver_type" check is made on this path; isSdkAccomplish alone chooses between
            // the JS verification and onNext.
            if (isSdkAccomplish2) {
                NextVerifyHelper.startJsVerify(context, nextVer2, reqId, new NextVerifyHelper.OnJsVerifyListener() {

                    @Override
                    public void onSuccess(int reqIdInner, String data) {
                        AuthCore.getInstance().getEmailVerifyCode(GetEmailVerifyCodeRPC.this.email, GetEmailVerifyCodeRPC.this.codeLen, GetEmailVerifyCodeRPC.this.useType, new String(AuthCore.getInstance().getBusinessOtpToken()), data, GetEmailVerifyCodeRPC.this.callback);
                    }

                    @Override
                    public void onFail(int reqId, int errType) {
                        GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                    }
                });
            } else {
                this.callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVer2);
            }
            return true;
        }
    }

    /**
     * Sends the request and returns the request id from YYServiceCore.rpcCall; the result arrives
     * later on the anonymous callback. The code length is parsed here, outside the callback's try
     * blocks. For example, "4" sends 4, null or "" sends 6, and a non-numeric value throws
     * NumberFormatException out of run() before anything is sent.
     */
    public int run() {
        LoginLog.i("GetEmailVerifyCodeRPC run, email:" + this.email + ", codeLen:" + this.codeLen + ", useType:" + this.useType + ", otp:" + (this.otp == null ? null : "***"));
        // Null otp and dynCode are replaced by "" because protobuf string setters reject null.
        SendEmailReq req = SendEmailReq.newBuilder().setContext("GetEmailVerifyCodeRPC").setEmail(this.email).setPrheader(AuthInfo.getHeader()).setType(BusiType.forNumber(this.useType)).setOtp(this.otp == null ? "" : this.otp).setDynCode(this.dynCode == null ? "" : this.dynCode).setCodelen((this.codeLen == null || this.codeLen.equals("")) ? 6 : Integer.parseInt(this.codeLen)).build();
        HashMap<String, String> trace = new HashMap<>();
        // The region set id is added to the trace map only when AuthInfo has one; otherwise the
        // map is sent empty.
        String setId = AuthInfo.getRegionSet();
        if (setId != null) {
            trace.put(AuthInfo.getRegionSetKey(), setId);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj", "SendEmail", req.toByteArray(), "", trace, null, null);
        // A list of five entries, each 10000, passed under "retrystrategy" alongside "neverbind"
        // set to true in the call's extras.
        ArrayList<Integer> retryList = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle extra = new Bundle();
        extra.putBoolean("neverbind", true);
        extra.putIntegerArrayList("retrystrategy", retryList);
        // Captured before the call so that both callbacks can report the round-trip time seen by
        // the client.
        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, extra, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {

            @Override
            public void onSuccess(int reqId, String traceId, InvokeRequest.InvokeResponse result) {
                try {
                    long uiRtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse metricsInfo = new HiidoReport.CReportResponse();
                    metricsInfo.mRtt = uiRtt;
                    metricsInfo.mEventType = "GetEmailVerifyCodeRPC";
                    metricsInfo.mUserInfo = GetEmailVerifyCodeRPC.this.email;
                    // A payload that cannot be decoded throws InvalidProtocolBufferException,
                    // which is handled below as a client error.
                    SendEmailRsp rsp = SendEmailRsp.newBuilder().mergeFrom(result.mResponseData).build();
                    if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        metricsInfo.mErrCode = 0;
                        metricsInfo.mErrType = 0;
                        metricsInfo.mSucceed = 0;
                        LoginLog.i("GetEmailVerifyCodeRPC success, email:" + GetEmailVerifyCodeRPC.this.email);
                        GetEmailVerifyCodeRPC.this.callback.onSuccess(reqId);
                    } else if (!GetEmailVerifyCodeRPC.this.checkNextVerify(GetEmailVerifyCodeRPC.this.appContext, reqId, rsp, metricsInfo, GetEmailVerifyCodeRPC.this.isSdkAccomplish)) {
                        metricsInfo.mErrType = 5;
                        metricsInfo.mErrCode = rsp.getErrcodeValue();
                        metricsInfo.mSucceed = 2;
                        metricsInfo.mErrDesc = rsp.getDescription();
                        LoginLog.i("GetEmailVerifyCodeRPC failed, email:" + GetEmailVerifyCodeRPC.this.email + ", errType:" + metricsInfo.mErrType + ", resCode:" + metricsInfo.mErrCode);
                        GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 4, metricsInfo.mErrCode, rsp.getDescription());
                    }
                    // Reached after every decoded reply, including the verification branches, so
                    // each one produces one record for both report2Hido and report2Metric.
                    metricsInfo.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    metricsInfo.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(metricsInfo);
                    HiidoReport.getInstance().report2Metric(metricsInfo);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("GetEmailVerifyCodeRPC failed, email:" + GetEmailVerifyCodeRPC.this.email + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                } catch (NumberFormatException e2) {
                    LoginLog.i("GetEmailVerifyCodeRPC failed, email:" + GetEmailVerifyCodeRPC.this.email + ", reqId=" + reqId + ",exceptionDesc:" + e2.getMessage());
                    GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e2.getMessage());
                } catch (Exception e3) {
                    LoginLog.i("GetEmailVerifyCodeRPC failed, email:" + GetEmailVerifyCodeRPC.this.email + ", reqId=" + reqId + ",exceptionDesc:" + e3.getMessage());
                    GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e3.getMessage());
                }
            }

            @Override
            public void onFail(int reqId, String traceId, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                long uiRtt = System.currentTimeMillis() - bTime;
                HiidoReport.CReportResponse metricsInfo = new HiidoReport.CReportResponse();
                metricsInfo.mRtt = uiRtt;
                metricsInfo.mEventType = "GetEmailVerifyCodeRPC";
                metricsInfo.mSucceed = 2;
                metricsInfo.mUserInfo = GetEmailVerifyCodeRPC.this.email;
                LoginLog.i("GetEmailVerifyCodeRPC for service fail, reqId= " + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                // When svcSdkCode is not 1, it is reported as an SDK error (callback type 0,
                // metrics type 1) with its SDK description. When it is 1, svcSrvCode is reported
                // instead as a service error (callback type 1, metrics type 2).
                if (svcSdkCode != 1) {
                    metricsInfo.mErrType = 1;
                    metricsInfo.mErrCode = svcSdkCode;
                    metricsInfo.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode);
                    GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 0, svcSdkCode, ErrorDescriptions.SdkErrorDescriptions.desc(svcSdkCode));
                } else {
                    metricsInfo.mErrType = 2;
                    metricsInfo.mErrCode = svcSrvCode;
                    metricsInfo.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode);
                    GetEmailVerifyCodeRPC.this.callback.onFail(reqId, 1, svcSrvCode, ErrorDescriptions.ServiceErrorDescriptions.desc(svcSrvCode));
                }
                metricsInfo.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                metricsInfo.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(metricsInfo);
                HiidoReport.getInstance().report2Metric(metricsInfo);
            }
        });
    }
}
