/*
 * Sends statistics events to HiidoSDK as times events under the current login uid, logging each
 * one first through DebugLog. Overloads without a Context pass the application context on to the
 * Context variants. The property and map overloads wrap their values in a Property, with an empty
 * label unless one is given. onPause and onResume do nothing, so page timing goes only through
 * pausePage and resumePage.
 */
package com.yy.bivideowallpaper.statistics;

import android.content.Context;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

public class HiidoStatisticsSvc implements IStatisticsSvc {

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }
    public void pausePage(String controller) {
        HiidoSDK.instance().onPause(controller, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    public void resumePage(String controller) {
        // Resumes page timing for the named page under the current login uid.
        HiidoSDK.instance().onResume(LoginCache.getCurrentUid(), controller);
    }

    @Override
    public void onEvent(String eventId) {
        onEvent(AppContextUtils.getAppContext(), eventId);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        DebugLog.logObject("Hiido key：" + eventId);
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId);
    }

    @Override
    public void onEvent(String eventId, String content) {
        onEvent(AppContextUtils.getAppContext(), eventId, content);
    }

    @Override
    public void onEvent(Context context, String eventId, String content) {
        DebugLog.logObject("Hiido key：" + eventId + ",content:" + content);
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, content);
    }

    @Override
    public void onEvent(String eventId, String propertyKey, String propertyValue) {
        DebugLog.logObject("Hiido key：" + eventId + ",propertyKey:" + propertyKey
                + ",propertyValue:" + propertyValue);
        Property property = new Property();
        property.putString(propertyKey, propertyValue);
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, "", property);
    }

    @Override
    public void onEvent(String eventId, HashMap<String, String> eventMap) {
        DebugLog.logObject("Hiido key：" + eventId + ",eventMap:" + eventMap);
        Property property = new Property();
        // A null or empty map still sends the event, with an empty Property.
        if (eventMap != null && eventMap.size() > 0) {
            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                property.putString(entry.getKey(), entry.getValue());
            }
        }
        // Each map entry becomes one string property, and an empty label is passed, as in the
        // single-property overload.
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, "", property);
    }

    @Override
    public void onEvent(String eventId, String label, String propertyKey, String propertyValue) {
        DebugLog.logObject("Hiido key：" + eventId + ",label:" + label + ",propertyKey:" + propertyKey
                + ",propertyValue:" + propertyValue);
        Property property = new Property();
        property.putString(propertyKey, propertyValue);
        // This differs from the three-argument overload only in the log text and in passing the
        // given label.
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, label, property);
    }

    @Override
    public void onEvent(String eventId, String label, HashMap<String, String> eventMap) {
        DebugLog.logObject("Hiido key：" + eventId + ",label:" + label + ",eventMap:" + eventMap);
        Property property = new Property();
        if (eventMap != null && eventMap.size() > 0) {
            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                property.putString(entry.getKey(), entry.getValue());
            }
        }
        HiidoSDK.instance().reportTimesEvent(LoginCache.getCurrentUid(), eventId, label, property);
    }
}
