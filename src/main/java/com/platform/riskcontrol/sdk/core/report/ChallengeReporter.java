/*
 * Flattens one challenge's details and outcome into a string map and sends it as the riskchallenge
 * event through the IRiskReport passed in, so the caller chooses where it goes.
 */
package com.platform.riskcontrol.sdk.core.report;

import com.platform.riskcontrol.sdk.core.d.ChallengeInfo2;

import java.util.HashMap;
import java.util.Map;

/** Reports how one challenge ended. */
public final class ChallengeReporter {
    private ChallengeReporter() {
    }

    public static void report(ChallengeInfo2 info, int responseCode, String message, int h5VerifyFailCount,
                              int h5UpdateCount, long challengeTime, int resultCode, String deviceId,
                              String h5PageLoadTime, String h5PageLoadStatus, String h5RuntimeError,
                              String h5SyntaxError, String h5CrashError, IRiskReport report) {
        // With no reporter, nothing is built or sent.
        if (report == null) {
            return;
        }
        Map<String, String> content = new HashMap<>();
        // A null info leaves out the six challenge fields, and the outcome fields are still sent.
        if (info != null) {
            content.put("appId", info.appId);
            content.put("uid", info.uid);
            content.put("purpose", info.purpose);
            content.put("rid", info.rid);
            content.put("bizCode", info.bizCode);
            content.put("method", info.method);
        }
        // Numbers are sent as decimal text; for example, a challengeTime of 1530 is sent as
        // "1530".
        content.put("responseCode", String.valueOf(responseCode));
        content.put("message", message != null ? message : "");
        content.put("h5VerifyFailCount", String.valueOf(h5VerifyFailCount));
        content.put("h5UpdateCount", String.valueOf(h5UpdateCount));
        content.put("challengeTime", String.valueOf(challengeTime));
        content.put("resultCode", String.valueOf(resultCode));
        // The device id goes under the key hdid, and a null id is sent as an empty string.
        content.put("hdid", deviceId != null ? deviceId : "");
        content.put("h5PageLoadTime", String.valueOf(h5PageLoadTime));
        content.put("h5PageLoadStatus", String.valueOf(h5PageLoadStatus));
        content.put("h5RuntimeError", String.valueOf(h5RuntimeError));
        content.put("h5SyntaxError", String.valueOf(h5SyntaxError));
        content.put("h5CrashError", String.valueOf(h5CrashError));
        report.report(ReportConfig.CHALLENGE_EVENT, content);
    }
}
