/*
 * Adapts the app's statistics reporter to IRiskReport, stamping each event with the values held in
 * ReportConfig.ReportGlobals at the moment it is sent.
 */
package com.platform.riskcontrol.sdk.core.report;

import java.util.HashMap;
import java.util.Map;

/** Adds the global fields and hands the event to the app's reporter (none: nothing is sent). */
public class RiskReporter implements IRiskReport {
    private final IRiskBaseReporter baseReporter;

    public RiskReporter(IRiskBaseReporter baseReporter) {
        this.baseReporter = baseReporter;
    }

    @Override
    public void report(String eventId, Map<String, String> content) {
        if (baseReporter == null) {
            return;
        }
        // Works on a copy, so the caller's map stays unchanged; the global fields replace any keys
        // in content that have the same names.
        Map<String, String> all = new HashMap<>(content);
        all.put("platform", String.valueOf(ReportConfig.ReportGlobals.platform));
        all.put("osVersion", ReportConfig.ReportGlobals.osVersion);
        all.put("appVersion", ReportConfig.ReportGlobals.appVersion);
        baseReporter.reportStatisticContent(eventId, all);
    }
}
