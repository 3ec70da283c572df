package com.platform.riskcontrol.sdk.core.report;

import java.util.Map;

/** Sends one risk event with its fields. */
public interface IRiskReport {
    void report(String eventId, Map<String, String> content);
}
