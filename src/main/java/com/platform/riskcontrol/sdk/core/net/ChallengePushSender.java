/*
 * Sends a string payload as an RPC through YYServiceCore and reports the outcome to a callback.
 * The verification flag only picks which server name receives the call. The function name, the
 * empty uid and the empty maps are fixed. Each call builds a fresh payload and options bundle,
 * while the retry list is one static shared by every instance.
 */
package com.platform.riskcontrol.sdk.core.net;

import android.os.Bundle;

import com.platform.riskcontrol.sdk.core.common.IResult;
import com.platform.riskcontrol.sdk.core.common.RiskLog;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.rpc.InvokeRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ChallengePushSender implements IRiskDataSender {

    /**
     * Five entries of 10000, handed to the RPC in the options bundle. The list is public and
     * mutable, so a change here affects every later send.
     */
    public static ArrayList<Integer> retryStrategy = new ArrayList<>(Collections.nCopies(5,10000));

    public String tag = "DataSender";

    @Override
    public void sendData(String sendStr, boolean isGoogleSmsVerify, IResult<String> callback) {
        HashMap<String,String> serverMap = new HashMap<>(0);
        HashMap<String,String> clientMap = new HashMap<>(0);
        String serverName = "";
        if(isGoogleSmsVerify){
            serverName = "svc_anti_challenge_push";
        } else {
            serverName = "svc_anti_challenge_push_hw";
        }

        String uid = "";
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        InvokeRequest.InvokePayload yContent = new InvokeRequest.InvokePayload(
            uid,
            serverName,
            "challenge_push_response",
            sendStr.getBytes(),
            "",
            serverMap,
            clientMap,
            "");

        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind",true);
        bundle.putIntegerArrayList("retrystrategy",retryStrategy);

        YYServiceCore.getInstance().rpcCall(yContent,
            bundle,
            null,
            new IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse>() {
                // Success always reports the fixed string "success", whatever the response holds.
                @Override
                public void onSuccess(int i, String s, InvokeRequest.InvokeResponse invokeResponse) {
                    RiskLog.info(tag,"sendByService---success");
                    callback.onSuccess("success");
                }
                @Override
                public void onFail(int i, String s, int i1, int i2, Exception e) {
                    RiskLog.error(tag,"sendByService---fail");
                    callback.onFail(i,e.getMessage());
                }
            });
    }
}
