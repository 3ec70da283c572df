/*
 * Parses a push message's JSON into four public string fields during construction. It reports -3
 * to the callback only when the input is null or blank. Fields start as empty strings, and
 * optString returns an empty string for a missing key, so none of them is ever null.
 */
package com.platform.riskcontrol.sdk.core.protocol;

import com.platform.riskcontrol.sdk.core.IVerifyResult;
import com.platform.riskcontrol.sdk.core.common.RiskLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的推送消息（解析）
 */
public class UnicastResponse implements IBaseJsonResponse {
    public String traceId = "";
    public String uid = "";
    public String appId = "";
    public String challengeExtension = "";

    public UnicastResponse(String jsonMsg, IVerifyResult<String> returnCallback) {
        parserResponse(jsonMsg,returnCallback);
    }

    @Override
    public void parserResponse(String jsonMsg,IVerifyResult<String> returnCallback) {
        // trim makes whitespace-only input count as empty too.
        if (jsonMsg == null || "".equals(jsonMsg.trim())) {
            if (returnCallback != null) {
                returnCallback.onVerifyResult("", -3);
            }
            RiskLog.error("PushServiceUnicastResponse","parserResponse error, jsonMsg is empty.");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonMsg);
            traceId = jsonObj.optString("traceId");
            uid = jsonObj.optString("uid");
            String decision = jsonObj.optString("decision");
            String udbAppId = jsonObj.optString("udbappid");
            appId = jsonObj.optString("appid");
            challengeExtension = jsonObj.optString("challenge_extension");
        }
        catch (JSONException e)
        {
            RiskLog.error("PushServiceUnicastResponse","parserResponse error.",e);
        }
        catch (Exception e)
        {
            RiskLog.error("PushServiceUnicastResponse","parserResponse error.",e);
        }
    }
}
