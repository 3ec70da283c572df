// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), which no registry serves; written for this project.
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.UUID;

/**
 * Statistics stand-in: nothing is sent anywhere; events are only written to the debug log. The
 * device id (hdid) is made once and kept in the app's preferences, so it stays the same across
 * runs.
 */
public class HiidoSDK {

    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME, DO_NOT_REPORT_ON_FUTURE_RESUME
    }

    private String hdid;

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public synchronized String getHdid(Context context) {
        if (hdid == null) {
            SharedPreferences prefs = context.getSharedPreferences("hiido_standin", Context.MODE_PRIVATE);
            hdid = prefs.getString("hdid", null);
            if (hdid == null) {
                hdid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("hdid", hdid).apply();
            }
        }
        return hdid;
    }

    public void onResume(long uid, Activity activity) {
        Log.d(TAG, "resume " + uid + " " + activity);
    }

    public void onResume(long uid, String page) {
        Log.d(TAG, "resume " + uid + " " + page);
    }

    public void onPause(Activity activity, PageActionReportOption option) {
        Log.d(TAG, "pause " + activity);
    }

    public void onPause(String page, PageActionReportOption option) {
        Log.d(TAG, "pause " + page);
    }

    public void reportTimesEvent(long uid, String eventId) {
        reportTimesEvent(uid, eventId, "", null);
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        reportTimesEvent(uid, eventId, label, null);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        Log.d(TAG, "event " + uid + " " + eventId + " " + label + " " + property);
    }

    public void reportCount(int type, String func, String key, long count) {
        Log.d(TAG, "count " + type + " " + func + " " + key + " " + count);
    }

    public void reportReturnCode(int type, String func, long eventId, String returnCode) {
        Log.d(TAG, "return code " + type + " " + func + " " + eventId + " " + returnCode);
    }

    public void reportStatisticContentTemporary(String key, StatisContent content) {
        Log.d(TAG, "content " + key + " " + content);
    }
}
