/*
 * Runs a two-step anti code check for a user id over the platform RPC service. A first call asks
 * the server for a code; on success a pooled worker passes that code to DwItna.a and sends the
 * returned bytes back in a verify call. Two parallel paths exist: the plain pair uses a fixed
 * retry list, and the Hw pair builds its list from the static retryCount, timeout and retryList
 * fields set through the public setters, so those setters must run before a check to take effect.
 * Each step stops early when AuthInfo has no anti biz name, and outcomes are only logged, never
 * handed back to the caller.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.os.Bundle;

import com.dw.android.itna.DwItna;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.rpc.InvokeRequest;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeReq;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeReqHw;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeRsp;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeRspHw;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultReq;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultReqHw;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultRsp;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultRspHw;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All state is static, so the retry settings and the worker pool are shared by every check in the
 * process.
 */
public class AntiHelper {
    /**
     * Core and maximum thread counts for the worker pool built in getExecutor.
     */
    private static final int CORE=1;
    private static final int SUM=2;
    /**
     * Number of entries in the Hw retry list, default 5; only the Hw path reads it.
     */
    private static int retryCount = 5;
    /**
     * Value placed in each Hw retry list entry, in milliseconds, default 5000.
     */
    private static int timeout = 5000;
    /**
     * Created lazily by getExecutor and kept for the life of the process.
     */
    private static Executor executor;
    /**
     * When non-null and non-empty, used as the whole Hw retry list instead of the one built from
     * retryCount and timeout.
     */
    private static ArrayList<Integer> retryList = null;

    /**
     * Always takes the plain path. Returns -1 when no anti biz name is set, otherwise whatever
     * rpcCall returns for the first request; the verify step finishes later and asynchronously.
     */
    protected static int checkAntiCode(long uid) {
        return checkAntiCodeCn(uid);
    }

    /**
     * Zero or negative counts are ignored, so the previous value stays; setRetryCount(0) leaves 5
     * in place.
     */
    public static void setRetryCount(int count) {
        if (count <= 0) {
            return;
        }
        retryCount = count;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it change the strategy of later Hw
     * calls; null or an empty list falls back to the built list.
     */
    public static void setRetryList(ArrayList<Integer> list) {
        retryList = list;
    }

    /**
     * Zero or negative values are ignored, keeping the previous timeout.
     */
    public static void setRetryTimeoutMillis(int timeoutMills) {
        if (timeoutMills <= 0) {
            return;
        }
        timeout = timeoutMills;
    }

    /**
     * Sends the code request and returns right away; the success callback chains into
     * runAntiCodeCn, so the caller never waits for the verify call.
     */
    private static int checkAntiCodeCn(final long uid) {
        String antiBizName = AuthInfo.getAntiBizName();
        if (antiBizName == null || antiBizName.isEmpty()) {
            LoginLog.i(AuthCore.TAG, "no anti bizName for check anticode");
            return -1;
        }

        LoginLog.i(AuthCore.TAG, "checkAntiCodeCn anticode " + AuthInfo.getAppVer());

        // Unlike the Hw request, this one also carries the app version as the client version.
        AntiGetSdkCodeReq antiGetSdkCodeReq = AntiGetSdkCodeReq.newBuilder()
                .setBizName(antiBizName)
                .setUid(uid)
                .setIp(0)
                .setClientVer(AuthInfo.getAppVer()).build();
        String antiGetCodeSvcName = "svc_anti_codegetverify";
        String antiGetCodeFuncName = "AntiGetSdkCodeReq";
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload(antiGetCodeSvcName, antiGetCodeFuncName, antiGetSdkCodeReq.toByteArray());
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        // Fixed three-entry list of 5000, unaffected by setRetryCount, setRetryTimeoutMillis or
        // setRetryList.
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(new Integer(5000));
        arrayList.add(new Integer(5000));
        arrayList.add(new Integer(5000));
        bundle.putIntegerArrayList("retrystrategy", arrayList);
        // res is returned before either callback runs, so it reflects only how the call was
        // submitted.
        int res = YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onSuccess(int reqId,String traceId, InvokeRequest.InvokeResponse result) {
                try {
                    // The uid passed on comes from the response, not from the uid captured for
                    // this call.
                    AntiGetSdkCodeRsp antiGetSdkCodeRsp = AntiGetSdkCodeRsp.newBuilder().mergeFrom(result.mResponseData).build();
                    LoginLog.i("check anticode success");
                    ByteString code = antiGetSdkCodeRsp.getCode();
                    // A null code becomes an empty array so the worker always receives bytes.
                    if (code == null) {
                        code = ByteString.copyFrom("".getBytes());
                    }
                    runAntiCodeCn(antiGetSdkCodeRsp.getUid(), code.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("check anticode fail,exceptionDesc:" + e.getMessage());
                } catch (Throwable throwable) {
                    LoginLog.i("check anticode fail,exceptionDesc:" + throwable.getMessage());
                }
            }

            @Override
            public void onFail(int reqId, String traceId, int svcSdkCode, int svcReturnCode, Exception e) {
                LoginLog.i("check anticode for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcReturnCode + ",svcEx:" + e.getMessage());
            }
        });

        return res;
    }

    /**
     * Hw counterpart of checkAntiCodeCn: different service and function names, no client version,
     * and a configurable retry list.
     */
    private static int checkAntiCodeHw(final long uid) {
        String antiBizName = AuthInfo.getAntiBizName();
        if (antiBizName == null || antiBizName.isEmpty()) {
            LoginLog.i("no anti_hw bizName for check anticode");
            return -1;
        }


        AntiGetSdkCodeReqHw antiGetSdkCodeReqHw = AntiGetSdkCodeReqHw.newBuilder()
                .setBizName(antiBizName)
                .setUid(uid)
                .setIp(0).build();
        String antiGetCodeSvcName = "svc_anti_codegetverify_service_hw";
        String antiGetCodeFuncName = "AntiGetSdkCodeReqHw";
        InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload(antiGetCodeSvcName, antiGetCodeFuncName, antiGetSdkCodeReqHw.toByteArray());
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        // With defaults this yields [5000, 5000, 5000, 5000, 5000]; after setRetryCount(2) and
        // setRetryTimeoutMillis(3000) it yields [3000, 3000].
        for (int i = 0; i < retryCount; i++) {
            arrayList.add(timeout);
        }
        // A non-empty retryList replaces the built list entirely rather than being merged with it.
        if (retryList != null && retryList.size() > 0) {
            arrayList = retryList;
        }
        LoginLog.i("AntiHelper strategy "+arrayList.toString());
        bundle.putIntegerArrayList("retrystrategy", arrayList);
        int res = YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
            @Override
            public void onSuccess(int reqId, String traceId,InvokeRequest.InvokeResponse result) {
                try {
                    AntiGetSdkCodeRspHw antiGetSdkCodeRspHw = AntiGetSdkCodeRspHw.newBuilder().mergeFrom(result.mResponseData).build();
                    LoginLog.i("check anticodehw success");
                    ByteString code = antiGetSdkCodeRspHw.getCode();

                    if (code == null) {
                        code = ByteString.copyFrom("".getBytes());
                    }

                    // Hands the response uid and code to the Hw worker step.
                    runAntiCodeHw(antiGetSdkCodeRspHw.getUid(), code.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("check anticodehw fail,exceptionDesc:" + e.getMessage());
                } catch (Throwable throwable) {
                    LoginLog.i("check anticodehw fail,exceptionDesc:" + throwable.getMessage());
                }
            }

            @Override
            public void onFail(int reqId, String traceId, int svcSdkCode, int svcReturnCode, Exception e) {
                LoginLog.i("check anticode for service fail, traceId="+traceId+",uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcReturnCode + ",svcEx:" + e.getMessage());
            }
        });
        return res;
    }

    /**
     * Lazy creation with a second null check inside the lock, so callers racing on first use end
     * up sharing one pool.
     */
    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (AntiHelper.class) {
                if (executor == null) {
                    // With an unbounded queue the pool never starts threads beyond the core one,
                    // so submitted checks run one at a time in submission order; an idle non-core
                    // thread would end after 5 seconds.
                    executor = new ThreadPoolExecutor(CORE, SUM, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }

        return executor;
    }

    /**
     * Queues the local computation and verify call on the worker, so the RPC callback thread only
     * parses and hands off.
     */
    private static void runAntiCodeCn(final long uid, final byte[] code) {
        Executor executor = getExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The biz name is read again here because the task runs later and AuthInfo may
                // have changed since the code request.
                String antiBizName = AuthInfo.getAntiBizName();
                if (antiBizName == null || antiBizName.isEmpty()) {
                    LoginLog.i(AuthCore.TAG, "no anti bizName for run anticode");
                    return;
                }

                // This call with the device id is made before the call that takes the server code.
                DwItna.a(AuthInfo.getHeader().getDeviceId());
                Context context = AuthInfo.getAppContext();
                byte[] externalCode = code;
                if (code == null) {
                    externalCode = ByteString.copyFrom("".getBytes()).toByteArray();
                }
                // Takes the app context, the server code, the app id and 0; a null result is sent
                // as empty bytes in the request below.
                byte[] result = DwItna.a(context, externalCode, AuthInfo.getAppId(), 0);
                // The service OTP travels as the request token; when absent an empty token is
                // sent.
                byte[] serviceOtp = AuthInfo.getServiceOtp();
                AntiVerifySdkResultReq antiVerifySdkResultReq = AntiVerifySdkResultReq.newBuilder().setBizName(antiBizName).setUid(uid).setResult(ByteString.copyFrom(result == null ? "".getBytes() : result)).setIp(0).setTokenType(0).setToken(ByteString.copyFrom(serviceOtp == null ? "".getBytes() : serviceOtp)).build();
                String antiGetCodeSvcName = "svc_anti_codegetverify";
                String antiVerifyFuncName = "AntiVerifySdkResultReq";
                InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload(antiGetCodeSvcName, antiVerifyFuncName, antiVerifySdkResultReq.toByteArray());
                Bundle bundle = new Bundle();
                bundle.putBoolean("neverbind", true);
                // Same fixed three-entry list as the code request, independent of the setters.
                ArrayList<Integer> arrayList = new ArrayList<Integer>();
                arrayList.add(new Integer(5000));
                arrayList.add(new Integer(5000));
                arrayList.add(new Integer(5000));
                bundle.putIntegerArrayList("retrystrategy", arrayList);
                YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                    @Override
                    public void onSuccess(int reqId,String traceId, InvokeRequest.InvokeResponse result) {
                        try {
                            // The verify result code is only logged; nothing in this class acts on
                            // its value.
                            int antiVerifyResCode = AntiVerifySdkResultRsp.newBuilder().mergeFrom(result.mResponseData).build().getRes();
                            LoginLog.i("verify result success,antiVerifyResCode=" + antiVerifyResCode);
                        } catch (InvalidProtocolBufferException e) {
                            LoginLog.i("verify result fail,exceptionDesc:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String traceId, int svcSdkCode, int svcReturnCode, Exception e) {
                        LoginLog.i("check anticode for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcReturnCode + ",svcEx:" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Hw counterpart of runAntiCodeCn, posting to the Hw service with the configurable retry list.
     */
    private static void runAntiCodeHw(final long uid, final byte[] code) {
        Executor executor = getExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String antiBizName = AuthInfo.getAntiBizName();
                if (antiBizName == null || antiBizName.isEmpty()) {
                    LoginLog.i("no anti bizName for run anticodeHw");
                    return;
                }

                DwItna.a(AuthInfo.getHeader().getDeviceId());
                Context context = AuthInfo.getAppContext();
                byte[] externalCode = code;
                if (code == null) {
                    externalCode = ByteString.copyFrom("".getBytes()).toByteArray();
                }
                byte[] result = DwItna.a(context, externalCode, AuthInfo.getAppId(), 0);
                byte[] serviceOtp = AuthInfo.getServiceOtp();
                AntiVerifySdkResultReqHw antiVerifySdkResultReqHw = AntiVerifySdkResultReqHw.newBuilder().setBizName(antiBizName).setUid(uid).setResult(ByteString.copyFrom(result == null ? "".getBytes() : result)).setIp(0).setTokenType(0).setToken(ByteString.copyFrom(serviceOtp == null ? "".getBytes() : serviceOtp)).build();
                String antiGetCodeSvcName = "svc_anti_codegetverify_service_hw";
                String antiVerifyFuncName = "AntiVerifySdkResultReqHw";
                InvokeRequest.InvokePayload payload = new InvokeRequest.InvokePayload(antiGetCodeSvcName, antiVerifyFuncName, antiVerifySdkResultReqHw.toByteArray());
                Bundle bundle = new Bundle();
                bundle.putBoolean("neverbind", true);
                ArrayList<Integer> arrayList = new ArrayList<Integer>();
                // Rebuilt at run time, so setter changes made between the code request and this
                // task apply to the verify call.
                for (int i = 0; i < retryCount; i++) {
                    arrayList.add(timeout);
                }
                if (retryList != null && retryList.size() > 0) {
                    arrayList = retryList;
                }
                // Logs the chosen strategy and the size of the bytes returned by DwItna.a.
                LoginLog.i("AntiHelper strategy "+arrayList.toString() + " size:" + result.length);
                bundle.putIntegerArrayList("retrystrategy", arrayList);
                YYServiceCore.getInstance().rpcCall(payload, bundle, null, new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                    @Override
                    public void onSuccess(int reqId,String traceId, InvokeRequest.InvokeResponse result) {
                        try {
                            // As on the plain path, the Hw verify result code is only logged.
                            int antiVerifyResCodeHw = AntiVerifySdkResultRspHw.newBuilder().mergeFrom(result.mResponseData).build().getRes();
                            LoginLog.i("verify result success,antiVerifyResCodeHw=" + antiVerifyResCodeHw);
                        } catch (InvalidProtocolBufferException e) {
                            LoginLog.i("verify result fail,exceptionDesc:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String traceId, int svcSdkCode, int svcReturnCode, Exception e) {
                        LoginLog.i("check anticodeHw for service fail,uid=" + uid + ",reqId=" + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcReturnCode + ",svcEx:" + e.getMessage());
                    }
                });
            }
        });
    }
}
