/*
 * Requests an SMS verification code for a phone number from the register service's "SendSMS"
 * method, carrying an SMS type, a code length and a business type. run() builds a SendSmsReq2,
 * sends it through YYServiceCore and handles the reply in an anonymous callback. Decoded
 * non-success replies go through checkNextVerify. That method either passes a NextVerify to the
 * caller through onNext or runs a JS verification and requests the SMS again through AuthCore.
 * Each decoded reply and each transport failure yields one metrics record, reported through both
 * report2Hido and report2Metric.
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
import com.yy.platform.loginlite.proto.SendSmsReq2;
import com.yy.platform.loginlite.proto.SendSmsRsp2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

// Get verifyCode by phone number.
public class GetSmsWithBusiTypeRPC {

    /**
     * Gets the outcome; it is also handed to AuthCore for the repeat request made after a JS
     * verification succeeds.
     */
    private IGetCodeCallback callback;
    private Context appContext;
    private String phoneNum;
    /**
     * String form of the SMS type; run() sends 0 when it is null or empty and otherwise parses it.
     */
    private String smsType;
    /**
     * String form of the code length; run() sends 6 when it is null or empty.
     */
    private String smsLen;
    private int useType;
    /**
     * Logged only as "***" when present; sent as "" when null.
     */
    private String otp;
    private String dynCode;
    /**
     * When true, a JS verification requested by the server is run inside the SDK instead of being
     * returned through onNext.
     */
    boolean isSdkAccomplish;


    public GetSmsWithBusiTypeRPC(Context app, String phoneStr, String smsTypeStr, String smsLenStr, int type, String str, String dynCodeStr, boolean isAccomplish, IGetCodeCallback call) {
        this.appContext = app;
        this.phoneNum = phoneStr;
        this.smsType = smsTypeStr;
        this.smsLen = smsLenStr;
        this.useType = type;
        this.otp = str;
        this.dynCode = dynCodeStr;
        this.isSdkAccomplish = isAccomplish;
        this.callback = call;
    }

    /**
     * Returns true when the reply code is CERR_NEXT_VER or CERR_VCODE_ERR and the callback has
     * been dealt with here. It returns false for other codes, leaving run()'s callback to report a
     * plain failure. It also writes the outcome into metricsInfo before the caller reports it:
     * success fields for CERR_NEXT_VER, and failure with type 5 and the server code for
     * CERR_VCODE_ERR.
     */
    private boolean checkNextVerify(final Context context, final int reqId, final SendSmsRsp2 res, HiidoReport.CReportResponse metricsInfo, boolean isSdkAccomplish2) {
        if (res.getErrcode() == ClientRegisterErr.CERR_NEXT_VER) {
            metricsInfo.mErrCode = 0;
            metricsInfo.mErrType = 0;
            metricsInfo.mSucceed = 0;
            NextVerify nextVer = new NextVerify();
            nextVer.mDynVer = res.getDynVer();
            // Saved through AuthCore before branching, so the session data is in place for both
            // the caller's onNext handling and the repeat request.
            AuthCore.setSessionData(res.getSessiondata());
            String verifyType = res.getExtmapMap().get("dyn_ver_type");
            // An absent or empty "dyn_ver_type" entry falls back to "js".
            if (verifyType == null || (verifyType != null && verifyType.isEmpty())) {
                verifyType = "js";
            }
            LoginLog.fail("authsdk", "GetSms2", " need NextVerify,phoneNum=" + this.phoneNum + ",reqId=" + reqId +
                    ",authSrvCode:" + res.getErrcode() + " dynType =" + verifyType + ", authSrvDesc:" + res.getDescription());
            LoginLog.printSep("authsdk", "RegisterByPassword");
            // JS verification runs only when isSdkAccomplish is true and the type is not "url".
            // For example, type "url" with isSdkAccomplish true still goes to onNext.
            if (isSdkAccomplish2 && !verifyType.equals("url")) {
                NextVerifyHelper.startJsVerify(context, nextVer, reqId, new NextVerifyHelper.OnJsVerifyListener() {
                    @Override
                    public void onSuccess(int reqId, String data) {
                        // The repeat request reuses the stored phone number, SMS type, length and
                        // use type, together with the current business OTP token and the data
                        // returned by verification, and reports to the same callback.
                        AuthCore.getInstance().getSmsWithBusiType(GetSmsWithBusiTypeRPC.this.phoneNum, GetSmsWithBusiTypeRPC.this.smsType, GetSmsWithBusiTypeRPC.this.smsLen, GetSmsWithBusiTypeRPC.this.useType, new String(AuthCore.getInstance().getBusinessOtpToken()), data, GetSmsWithBusiTypeRPC.this.callback);
                    }

                    @Override
                    public void onFail(int reqId, int errType) {
                        // Reports the original reply's code and description with type 4; the
                        // helper's errType is dropped.
                        callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                    }
                });
            } else {
                callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVer);
            }
            return true;
        } else if (res.getErrcode() == ClientRegisterErr.CERR_VCODE_ERR) {
            metricsInfo.mErrCode = res.getErrcodeValue();
            metricsInfo.mErrType = 5;
            metricsInfo.mSucceed = 2;
            NextVerify nextVer2 = new NextVerify();
            nextVer2.mDynVer = res.getDynVer();
            AuthCore.setSessionData(res.getSessiondata());
            LoginLog.fail("authsdk", "passpoartRegister", " NextVerify fail,phoneNum=" + this.phoneNum + ",reqId=" + reqId + ",authSrvCode:" + res.getErrcode() +
                    ", authSrvDesc:" + res.getDescription());
            // The "dyn_ver_type" entry is not read on this path; isSdkAccomplish alone chooses
            // between JS verification and onNext.
            if (isSdkAccomplish2) {
                NextVerifyHelper.startJsVerify(context, nextVer2, reqId, new NextVerifyHelper.OnJsVerifyListener() {
                    @Override
                    public void onSuccess(int reqId, String data) {
                        AuthCore.getInstance().getSmsWithBusiType(GetSmsWithBusiTypeRPC.this.phoneNum, GetSmsWithBusiTypeRPC.this.smsType, GetSmsWithBusiTypeRPC.this.smsLen, GetSmsWithBusiTypeRPC.this.useType, new String(AuthCore.getInstance().getBusinessOtpToken()), data, GetSmsWithBusiTypeRPC.this.callback);
                    }

                    @Override
                    public void onFail(int reqId, int errType) {
                        callback.onFail(reqId, 4, res.getErrcodeValue(), res.getDescription());
                    }
                });

            } else {
                callback.onNext(reqId, res.getErrcodeValue(), res.getDescription(), nextVer2);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the request id from rpcCall; the reply arrives later on the callback. Both numeric
     * strings are parsed here, outside the callback's try blocks. For example, smsType "" and
     * smsLen null send 0 and 6, while a non-numeric smsType such as "x" throws
     * NumberFormatException from run() and no request is sent.
     */
    public int run() {
        LoginLog.i("GetSmsWithBusiTypeRPC run, phoneNum:" + this.phoneNum + ", smsType:" + this.smsType + ", smsLen:" +
                this.smsLen + ", useType:" + this.useType + ", otp:" + (this.otp == null ? null : "***"));

        // Null otp and dynCode are replaced by "" because protobuf string setters reject null.
        SendSmsReq2 req = SendSmsReq2.newBuilder().setContext("GetSmsWithBusiTypeRPC").setMobile(phoneNum).setPrheader(AuthInfo.getHeader())
                .setSmstype((this.smsType == null || this.smsType.equals("")) ? 0 : Integer.parseInt(this.smsType))
                .setType(BusiType.forNumber(useType)).setOtp(this.otp == null ? "" : this.otp).setDynCode(this.dynCode == null ? "" : this.dynCode)
                .setCodelen((this.smsLen == null || this.smsLen.equals("")) ? 6 : Integer.parseInt(this.smsLen))
                .build();
        HashMap<String, String> trace = new HashMap<>();
        // The region set entry is added to the trace only if AuthInfo returns one; otherwise the
        // map is sent empty.
        String setId = AuthInfo.getRegionSet();
        if (setId != null) {
            trace.put(AuthInfo.getRegionSetKey(), setId);
        }
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload("", "UdbApp.RegisterServer.RegisterObj", "SendSMS", req.toByteArray(), "", trace, null, null);
        // Extras for the call: "neverbind" set to true and a "retrystrategy" list of five entries,
        // each 10000.
        ArrayList<Integer> retryList = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle extra = new Bundle();
        extra.putBoolean("neverbind", true);
        extra.putIntegerArrayList("retrystrategy", retryList);
        // Start time for the client-side round trip, reported by both callbacks.
        final long bTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(payload, extra, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onSuccess(int reqId, String traceId, InvokeRequest.InvokeResponse result) {
                try {
                    long uiRtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse metricsInfo = new HiidoReport.CReportResponse();
                    metricsInfo.mRtt = uiRtt;
                    metricsInfo.mEventType = "GetSmsWithBusiTypeRPC";
                    metricsInfo.mUserInfo = GetSmsWithBusiTypeRPC.this.phoneNum;
                    // A malformed payload throws InvalidProtocolBufferException, which is handled
                    // below as a client error.
                    SendSmsRsp2 rsp = SendSmsRsp2.newBuilder().mergeFrom(result.mResponseData).build();
                    if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {//success
                        metricsInfo.mErrCode = 0;
                        metricsInfo.mErrType = 0;
                        metricsInfo.mSucceed = 0;
                        LoginLog.i("GetSmsWithBusiTypeRPC success, phoneNum:" + GetSmsWithBusiTypeRPC.this.phoneNum);
                        callback.onSuccess(reqId);
                    } else {
                        // Errors other than the two verification codes become onFail with type 4
                        // and the server's code and description.
                        if (!checkNextVerify(appContext, reqId, rsp, metricsInfo, isSdkAccomplish)) {
                            metricsInfo.mErrType = 5;
                            metricsInfo.mErrCode = rsp.getErrcodeValue();
                            metricsInfo.mSucceed = 2;
                            metricsInfo.mErrDesc = rsp.getDescription();
                            LoginLog.i("GetSmsWithBusiTypeRPC failed, phoneNum:" + GetSmsWithBusiTypeRPC.this.phoneNum + ", errType:" + metricsInfo.mErrType + ", resCode:" + metricsInfo.mErrCode);
                            callback.onFail(reqId, 4, metricsInfo.mErrCode, rsp.getDescription());
                        }
                    }
                    // Runs after success, the verification branches and plain errors alike, so
                    // every decoded reply sends one record to both reporters.
                    metricsInfo.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    metricsInfo.mTraceId = traceId;
                    HiidoReport.getInstance().report2Hido(metricsInfo);
                    HiidoReport.getInstance().report2Metric(metricsInfo);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("GetSmsWithBusiTypeRPC failed, phoneNum:" + GetSmsWithBusiTypeRPC.this.phoneNum + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e.getMessage());
                } catch (NumberFormatException e2) {
                    LoginLog.i("GetSmsWithBusiTypeRPC failed, phoneNum:" + GetSmsWithBusiTypeRPC.this.phoneNum + ", reqId=" + reqId + ",exceptionDesc:" + e2.getMessage());
                    callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e2.getMessage());
                } catch (Exception e3) {
                    LoginLog.i("GetSmsWithBusiTypeRPC failed, phoneNum:" + GetSmsWithBusiTypeRPC.this.phoneNum + ", reqId=" + reqId + ",exceptionDesc:" + e3.getMessage());
                    callback.onFail(reqId, 3, ResCodeDef.AuthSdkErrorCode.CLIENT_ERROR, e3.getMessage());
                    e3.printStackTrace();
                }
            }

            @Override
            public void onFail(int seqId, String traceId, int errCode, int resCode, Exception e) {
                long uiRtt = System.currentTimeMillis() - bTime;
                HiidoReport.CReportResponse metricsInfo = new HiidoReport.CReportResponse();
                metricsInfo.mRtt = uiRtt;
                metricsInfo.mEventType = "GetSmsWithBusiTypeRPC";
                metricsInfo.mSucceed = 2;
                metricsInfo.mUserInfo = GetSmsWithBusiTypeRPC.this.phoneNum;
                LoginLog.i("GetSmsWithBusiTypeRPC for service fail, reqId= " + seqId + ",svcSdkCode:" + errCode + ",svcSrvCode: " + resCode + ",svcEx:" + e.getMessage());
                // When errCode is 1, resCode is reported as a service error (callback type 1,
                // metrics type 2, service description). Any other errCode is reported itself as an
                // SDK error (callback type 0, metrics type 1, SDK description).
                if (errCode != 1) {
                    metricsInfo.mErrType = 1;
                    metricsInfo.mErrCode = errCode;
                    metricsInfo.mErrDesc = ErrorDescriptions.SdkErrorDescriptions.desc(errCode);
                    callback.onFail(seqId, 0, errCode, ErrorDescriptions.SdkErrorDescriptions.desc(errCode));
                } else {
                    metricsInfo.mErrType = 2;
                    metricsInfo.mErrCode = resCode;
                    metricsInfo.mErrDesc = ErrorDescriptions.ServiceErrorDescriptions.desc(resCode);
                    callback.onFail(seqId, 1, resCode, ErrorDescriptions.ServiceErrorDescriptions.desc(resCode));
                }
                metricsInfo.mNetOptimize = YYServiceCore.getInstance().getNetOptimizeSwitch();
                metricsInfo.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(metricsInfo);
                HiidoReport.getInstance().report2Metric(metricsInfo);
            }
        });
    }
}
