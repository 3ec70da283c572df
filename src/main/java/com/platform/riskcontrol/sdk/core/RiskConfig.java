/*
 * Holds the settings the risk-control SDK is started with: four fixed values given to the
 * constructor, and two optional hooks, the log delegate and the statistics reporter, which stay
 * null until set and can be chained after construction.
 */
package com.platform.riskcontrol.sdk.core;

import android.content.Context;

import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;
import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;

/** Settings of the risk-control SDK. netConfig true sends through the mainland push service. */
public class RiskConfig {
    private final Context context;
    private final String appId;
    private final String appVersion;
    private final boolean netConfig;
    private IRLogDelegate logDelegate;
    private IRiskBaseReporter baseReporter;

    public RiskConfig(Context context, String appId, String appVersion, boolean netConfig) {
        // Keeps the application context when the given context has one, so the config does not
        // hold on to an activity; otherwise the given context is kept as it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.netConfig = netConfig;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean getNetConfig() {
        return netConfig;
    }

    public IRLogDelegate getLogDelegate() {
        return logDelegate;
    }

    public RiskConfig setLogDelegate(IRLogDelegate delegate) {
        logDelegate = delegate;
        return this;
    }

    public IRiskBaseReporter getBaseReporter() {
        return baseReporter;
    }

    public RiskConfig setBaseReporter(IRiskBaseReporter reporter) {
        baseReporter = reporter;
        return this;
    }
}
