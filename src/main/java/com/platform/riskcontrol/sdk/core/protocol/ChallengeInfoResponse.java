/*
 * Parses a challenge JSON string into the challengeInfo field while the object is being
 * constructed. The outer object supplies the UI size and an id. Two nested JSON strings, cainfo
 * and extjson, supply the remaining fields. Every failure (empty input, a missing or mistyped key,
 * or bad JSON) reports an empty result with code -3 to the callback, if one is given. On success
 * the callback is not called.
 */
package com.platform.riskcontrol.sdk.core.protocol;

import com.platform.riskcontrol.sdk.core.IVerifyResult;
import com.platform.riskcontrol.sdk.core.common.RiskLog;
import com.platform.riskcontrol.sdk.core.d.ChallengeInfo2;

import org.json.JSONObject;

public class ChallengeInfoResponse implements IBaseJsonResponse{
    public String tag = "ChallengeInfoRespone";
    /**
     * Created eagerly, so callers always get a non-null object, even after a failed parse.
     */
    public ChallengeInfo2 challengeInfo = new ChallengeInfo2();

    /**
     * Parsing runs inside the constructor, so the callback may fire before construction returns.
     */
    public ChallengeInfoResponse(String jsonMsg,IVerifyResult<String> returnCallback){
        parserResponse(jsonMsg,returnCallback);
    }


    @Override
    public void parserResponse(String jsonMsg,IVerifyResult<String> returnCallback) {
        try {

            if (jsonMsg == null || jsonMsg.equals("")) {
                if (returnCallback != null) {
                    returnCallback.onVerifyResult("", -3);
                }
                return;
            }
            if (jsonMsg == null || jsonMsg.equals("")) {
                if (returnCallback != null) {
                    returnCallback.onVerifyResult("", -3);
                }
                RiskLog.error(tag,"parseJsonToChallengeInfo-----challenge_extension == null");
                return;
            }
            // getString and getInt throw if a key is missing or has the wrong type. One absent
            // key, e.g. "rid", therefore ends up in the catch below with nothing assigned, and the
            // catch reports -3.
            JSONObject jObj = new JSONObject(jsonMsg);
            String cainfo = jObj.getString("cainfo");
            String extjson = jObj.getString("extjson");
            int uiheight = jObj.getInt("uiheight");
            int uiwidth = jObj.getInt("uiwidth");
            int rid = jObj.getInt("rid");

            if (cainfo == null || cainfo.equals("")) {
                RiskLog.error(tag,"parseJsonToChallengeInfo-----cainfoJson == null");
                if (returnCallback != null) {
                    returnCallback.onVerifyResult("", -3);
                }
                return;
            }
            RiskLog.info(tag,"parseJsonToChallengeInfo-----cainfoJson:"+cainfo);
            JSONObject cainfoObj = new JSONObject(cainfo);
            // cainfo is itself a JSON string. methods is read as an int and stored as its decimal
            // text, so 3 becomes "3".
            challengeInfo.h5Mode = cainfoObj.getString("h5mode");

            challengeInfo.methods = String.valueOf(cainfoObj.getInt("methods"));
            challengeInfo.h5ModeVal = cainfoObj.getString("h5modeval");
            challengeInfo.type = cainfoObj.getString("type");
            challengeInfo.reqState = cainfoObj.getString("reqstate");

            RiskLog.info(tag,"unpackSvcData-----extjson:"+extjson);
            // extjson may be empty, which skips these six fields. When present, each of its keys
            // is required, and a missing one reports -3 after the cainfo fields have already been
            // written.
            if (extjson != null && !extjson.equals("")) {
                JSONObject exjsonObj = new JSONObject(extjson);
                challengeInfo.appId = exjsonObj.getString("appId");
                challengeInfo.deviceId = exjsonObj.getString("deviceId");
                challengeInfo.ip = exjsonObj.getString("ip");
                challengeInfo.lang = exjsonObj.getString("lang");
                challengeInfo.purpose = exjsonObj.getString("purpose");
                challengeInfo.uid = exjsonObj.getString("uid");
            }

            // The UI size and rid are set only after both nested objects have parsed, so an
            // earlier failure leaves them as they were while fields already written stay set.
            challengeInfo.uiHeight = uiheight;
            challengeInfo.uiWidth = uiwidth;
            challengeInfo.rid = String.valueOf(rid);
            RiskLog.info(tag,"parseJsonToChallengeInfo-----challengeJsonInfo:"+challengeInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            RiskLog.error(tag,"unpackSvcData-----e.getMessage():"+e.getMessage());
            if (returnCallback != null) {
                returnCallback.onVerifyResult("", -3);
            }
        }
    }
}
