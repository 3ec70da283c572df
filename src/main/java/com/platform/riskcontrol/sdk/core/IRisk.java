package com.platform.riskcontrol.sdk.core;

import java.util.Map;

/** The risk-control SDK: shows the verification challenges the services ask for. */
public interface IRisk {
    void init(RiskConfig config);

    RiskConfig getRiskConfig();

    /** Extra fields to send with a request so the risk service can judge it. */
    Map<String, String> getDefaultExt();

    void showVerifyViewWithInfoString(String challengeInfo, IVerifyResult<String> verifyResult);
}
