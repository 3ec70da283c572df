/*
 * Serializes the three values given at construction into a JSON object string each time
 * getProtocol is called.
 */
package com.platform.riskcontrol.sdk.core.protocol;

import com.platform.riskcontrol.sdk.core.common.RiskLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class UnicastAckRequest implements IRequestProtocol {
    public String appId;
    public String uid;
    public String traceId;
    public UnicastAckRequest(String appId, String uid,String traceId)
    {
        this.appId = appId;
        this.uid = uid;
        this.traceId = traceId;
    }

    @NotNull
    @Override
    public String getProtocol() {
        String msg="";
        try {
            JSONObject jsonObj = new JSONObject();
            // org.json's put removes the key when the value is null, so a null field is simply
            // absent from the output.
            jsonObj.put("appid", this.appId);
            jsonObj.put("uid", this.uid);
            jsonObj.put("traceId", this.traceId);

            msg = jsonObj.toString();
        }
        catch (JSONException e)
        {
            // After a failure the initial empty string is returned, so callers get "" and never
            // null.
            RiskLog.error("PushServiceUnicastACKRequest","constructPSCIMessageRequest error.",e);
        }

        return msg;
    }
}
