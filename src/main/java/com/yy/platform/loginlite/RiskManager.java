package com.yy.platform.loginlite;

import android.content.Context;

import com.platform.riskcontrol.sdk.core.IRisk;
import com.platform.riskcontrol.sdk.core.RiskConfig;
import com.platform.riskcontrol.sdk.core.RiskImpl;

/** Starts the risk-control SDK for this app when the login SDK was set up with risk enabled. */
public class RiskManager {
    private final IRisk risk;

    public RiskManager(AuthCore authCore, Context context, String appId) {
        risk = RiskImpl.getInstance();
        if (AuthInfo.isEnableRisk()) {
            risk.init(new RiskConfig(context, appId, AuthInfo.getAppVer(), !AuthInfo.isOverseas()));
        }
    }

    public IRisk getRisk() {
        return risk;
    }
}
