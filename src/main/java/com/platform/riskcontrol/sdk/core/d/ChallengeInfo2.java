package com.platform.riskcontrol.sdk.core.d;

/**
 * A challenge as the risk service describes it (see ChallengeInfoResponse). url, challengeType,
 * viewType, bizCode, method and height say which page shows it; the strings are never null.
 */
public class ChallengeInfo2 {
    public String appId = "";
    public String deviceId = "";
    public String ip = "";
    public String lang = "";
    public String purpose = "";
    public String uid = "";
    public String h5Mode = "";
    public String methods = "";
    public String h5ModeVal = "";
    public String type = "";
    public String reqState = "";
    public String rid = "";
    public int uiWidth;
    public int uiHeight;
    public String url = "";
    public String challengeType = "";
    public String viewType = "";
    public String bizCode = "";
    public String method = "";
    public int height;

    @Override
    public String toString() {
        return "ChallengeInfo2{appId='" + appId + "', uid='" + uid + "', purpose='" + purpose + "', h5Mode='" + h5Mode
                + "', methods='" + methods + "', type='" + type + "', reqState='" + reqState + "', rid='" + rid
                + "', uiWidth=" + uiWidth + ", uiHeight=" + uiHeight + ", url='" + url + "', challengeType='"
                + challengeType + "', viewType='" + viewType + "', bizCode='" + bizCode + "', method='" + method + "'}";
    }
}
