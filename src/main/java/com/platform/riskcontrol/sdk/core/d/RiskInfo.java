/*
 * Mutable holder pairing a key and a challenge string with a result callback. Its toString embeds
 * the callback's own toString, or null when unset.
 */
package com.platform.riskcontrol.sdk.core.d;

import com.platform.riskcontrol.sdk.core.IVerifyResult;

public class RiskInfo {

    public RiskInfo() {
    }

    public String key;

    public String challengeInfo;

    public IVerifyResult<String> verifyResult;

    @Override
    public String toString() {
        return "RiskInfo{" +
            "key='" + key + '\'' +
            "challengeInfo='" + challengeInfo + '\'' +
            "iResult='" + verifyResult + '\'' +
            '}';
    }
}
