/*
 * Static entry point for analytics: each logEvent/onEvent variant forwards the same arguments to a
 * UmengStatisticsSvc and then a HiidoStatisticsSvc, both created once when the class loads and
 * shared by all callers. The WithEvent lifecycle calls pair the Umeng session with a Hiido page
 * named by the key, while onPageResume and onPagePause skip both services and call the HiidoSDK
 * singleton directly.
 */
package com.yy.bivideowallpaper.statistics;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;

/**
 * 统计事件上报管理类
 */
public class StatisticsManager {
    private static UmengStatisticsSvc umengSvc = new UmengStatisticsSvc();
    private static HiidoStatisticsSvc hiidoSvc = new HiidoStatisticsSvc();

    /**
     * The overloads differ only in which service overload they pick, and none checks its
     * arguments, so null keys or contexts reach both services as given.
     */
    public static void logEvent(Context context, String key) {
        umengSvc.onEvent(context, key);
        hiidoSvc.onEvent(context, key);//事件

    }

    /**
     * Only the Umeng session is touched here, and likewise in onPause.
     */
    public static void onResume(Context context) {
        umengSvc.onResume(context);
    }

    public static void onResumeWithEvent(Context context, String key) {
        umengSvc.onResume(context);
        hiidoSvc.resumePage(key);
    }

    public static void onEvent(String key) {
        umengSvc.onEvent(key);
        hiidoSvc.onEvent(key);
    }

    public static void onPauseWithEvent(Context context, String key) {
        umengSvc.onPause(context);
        hiidoSvc.pausePage(key);
    }

    public static void logEventWithContent(String key, String content) {
        umengSvc.onEvent(key, content);
        hiidoSvc.onEvent(key, content);
    }

    public static void logEventWithContext(Context context,String key, String content) {
        umengSvc.onEvent(context,key, content);
        hiidoSvc.onEvent(context,key, content);
    }

    public static void logEventWithProperty(String key, String property, String content) {
        umengSvc.onEvent(key, property, content);
        hiidoSvc.onEvent(key, property, content);
    }

    public static void logEventWithMap(String key, HashMap<String, String> stringMap) {
        umengSvc.onEvent(key, stringMap);
        hiidoSvc.onEvent(key, stringMap);
    }

    public static void onPause(Context context) {
        umengSvc.onPause(context);
    }

    public static void onPageResume(int pageId, String pageName){
        // Calls HiidoSDK.instance() directly, so neither service field is involved and Umeng sees
        // no session change.
        HiidoSDK.instance().onResume(pageId,pageName);
    }

    public static void onPagePause(String pageName){
        HiidoSDK.instance().onPause(pageName, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }
}
