package com.yy.platform.loginlite;

import java.util.Map;

/** Hooks the app gives the login SDK. */
public interface ILoginliteListener {

    /** The statistics service that HiidoReport sends the SDK's request metrics to. */
    interface ILoginliteHiidoMetricsStatisApi {
        void reportCount(int type, String funcStr, String key, long times);

        void reportCount(int type, String funcStr, String key, long someNumber, int times);

        void reportReturnCode(int type, String encod, long eventid, String retcode);

        void reportStatisticContentTemporary(String statisKey, Map<String, Integer> intMap,
                                             Map<String, Long> longMap, Map<String, String> stringMap);
    }
}
