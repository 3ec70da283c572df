package com.yy.bivideowallpaper.statistics;

import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports straight to HiidoSDK without IStatisticsSvc. Most methods use uid 0, so events are not
 * tied to a user.
 */
public class AdExposureReporter {


    /**
     * 事件上报
     * @param eventId   事件id
     * @param propertyKey   自定义属性字段名
     * @param propertyValue 自定义属性字段值
     */
    public static void reportWithProperty(String eventId, String propertyKey, String propertyValue) {
        // 不关联登录用户，uid固定为0
        Property property = new Property();
        property.putString(propertyKey, propertyValue);
        HiidoSDK.instance().reportTimesEvent(0L, eventId, "", property);
    }

    /**
     * Also sent with uid 0, like the property reports.
     */
    public static void onEvent(String eventId) {
        HiidoSDK.instance().reportTimesEvent(0L, eventId);
    }


    /**
     * 事件上报
     * @param eventId   事件id
     * @param label     事件标签
     * @param propertyKey   自定义属性字段名
     * @param propertyValue 自定义属性字段值
     */
    public static void reportWithLabelAndProperty(String eventId,
                                                  String label,
                                                  String propertyKey,
                                                  String propertyValue) {
        // 不关联登录用户，uid固定为0
        Property property = new Property();
        property.putString(propertyKey, propertyValue);
        HiidoSDK.instance().reportTimesEvent(0L, eventId, label, property);
    }

    /**
     * 事件上报
     * @param eventId   事件id
     * @param label     事件标签
     * @param eventMap      自定义属性集合
     */
    public static void reportWithLabelAndMap(String eventId,
                                             String label,
                                             HashMap<String, String> eventMap) {
        // Unlike the other methods here, this one reports under the logged-in uid from LoginCache.
        Property property = new Property();
        // A null or empty map still reports the event, with an empty Property.
        if (eventMap != null && eventMap.size() > 0) {
            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                property.putString(entry.getKey(), entry.getValue());
            }
        }
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, label, property);
    }

    /** An ad event with its source (GDT, JRTT, AGENT) and ad id: reportWithProperty. */
    public static void report(String eventId, String source, String adId) {
        reportWithProperty(eventId, source, adId);
    }

    /** An ad event labelled with its list, with its source and ad id: reportWithLabelAndProperty. */
    public static void report(String eventId, String label, String source, String adId) {
        reportWithLabelAndProperty(eventId, label, source, adId);
    }

    public static void reportExposure(String eventId, String source, String adId) {
        report(eventId, source, adId);
    }

    public static void reportExposure(String eventId, String label, String source, String adId) {
        report(eventId, label, source, adId);
    }
}
