package com.platform.riskcontrol.sdk.core.report;

/** Fields sent with every risk report. platform 2 is Android. */
public final class ReportConfig {
    public static final String CHALLENGE_EVENT = "riskchallenge";

    private ReportConfig() {
    }

    public static final class ReportGlobals {
        public static int platform;
        public static String osVersion = "";
        public static String appVersion = "";
    }
}
