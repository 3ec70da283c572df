/*
 * Forwards request metrics to the statistics API that the app installs with
 * setHiidoMetricsStatisApi. Until then, or after it is set to null, every report method returns
 * without doing anything. report2Hido flattens one CReportResponse into int, long and string maps
 * under the "yyauthsdk" key. It mixes the process-wide static fields (app, system, device, OS)
 * with the per-request ones. report2Metric sends the event type, round-trip time and error code as
 * a return-code record, and reportEvent adds one to a counter.
 */
package com.yy.platform.loginlite;

import java.util.HashMap;
import java.util.Map;

/** Sends each request's outcome to the statistics service the app set (none: nothing is sent). */
public final class HiidoReport {
    private static final HiidoReport instance = new HiidoReport();
    private static final String STATIS_KEY = "yyauthsdk";

    /**
     * Volatile so that a setter on one thread is seen by reporters on others. Each method reads it
     * once into a local, so a reset to null between the check and the call can't throw.
     */
    private volatile ILoginliteListener.ILoginliteHiidoMetricsStatisApi api;

    /**
     * One request's outcome. mSucceed: 0 success, 1 refused locally, 2 failed. mErrType: 0 none, 1
     * channel, 2 service, 4 local, 5 login service code, 6 register service code.
     */
    public static class CReportResponse {
        /**
         * These four are static and shared by every report, set once for the process rather than
         * per request.
         */
        public static String mAppId = "";
        public static int mSys;
        public static String mDevice = "";
        public static String mOS = "";

        public long mRtt;
        public String mEventType = "";
        public int mSucceed;
        public String mUserInfo = "";
        public int mErrType;
        public int mErrCode;
        public String mErrDesc = "";
        public int mNetOptimize;
        public String mTraceId = "";
    }

    private HiidoReport() {
    }

    public static HiidoReport getInstance() {
        return instance;
    }

    public void setHiidoMetricsStatisApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi statisApi) {
        api = statisApi;
    }

    public void report2Hido(CReportResponse response) {
        ILoginliteListener.ILoginliteHiidoMetricsStatisApi target = api;
        if (target == null) {
            return;
        }
        Map<String, Integer> ints = new HashMap<>();
        ints.put("sys", CReportResponse.mSys);
        ints.put("succeed", response.mSucceed);
        ints.put("errtype", response.mErrType);
        ints.put("errcode", response.mErrCode);
        ints.put("netopt", response.mNetOptimize);
        Map<String, Long> longs = new HashMap<>();
        longs.put("rtt", response.mRtt);
        Map<String, String> strings = new HashMap<>();
        strings.put("appid", CReportResponse.mAppId);
        strings.put("device", CReportResponse.mDevice);
        strings.put("os", CReportResponse.mOS);
        strings.put("event", response.mEventType);
        // A null description or trace id is sent as an empty string. The event type and the static
        // strings are put into the map as they are.
        strings.put("errdesc", response.mErrDesc != null ? response.mErrDesc : "");
        strings.put("traceid", response.mTraceId != null ? response.mTraceId : "");
        target.reportStatisticContentTemporary(STATIS_KEY, ints, longs, strings);
    }

    public void report2Metric(CReportResponse response) {
        ILoginliteListener.ILoginliteHiidoMetricsStatisApi target = api;
        if (target != null) {
            // The error code travels as decimal text, so CLIENT_ERROR becomes "-10".
            target.reportReturnCode(0, response.mEventType, response.mRtt, String.valueOf(response.mErrCode));
        }
    }

    /** Counts one use of a login function. */
    public void reportEvent(String event) {
        ILoginliteListener.ILoginliteHiidoMetricsStatisApi target = api;
        if (target != null) {
            target.reportCount(0, STATIS_KEY, event, 1);
        }
    }
}
