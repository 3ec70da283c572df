/*
 * Singleton that stores the payment state of each moment for each user in two places: a memory map
 * that lasts for the process and a SharedPreferences file. init must run before saveRecord or
 * readSaved, because prefs is null until then; WeChatPayManager.init does this. Both read methods
 * return 0 when no record exists, and PayLockLayout treats a saved 0 as a reason to query the
 * server.
 */
package com.yy.bivideowallpaper.biz.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PayRecordStore {
    /**
     * Not synchronized and never persisted; its contents are lost when the process restarts.
     */
    private Map<String, Integer> memory = new HashMap<>();
    private SharedPreferences prefs;

    private static final PayRecordStore instance = new PayRecordStore();

    private PayRecordStore() {
    }

    public static PayRecordStore getInstance() {
        return instance;
    }

    /**
     * Joins the moment id and uid with a fixed separator, so the same moment has a separate record
     * for each user.
     */
    private String buildKey(@NonNull String momId, long uid) {
        return momId + "_883iw88t883p_" + uid;
    }

    public void init(Context context){
        context.getApplicationContext();

        // Opened in private mode together with the multi-process flag.
        prefs = context.getSharedPreferences("pay_record_sp",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public void cacheRecord(@NonNull String momId, long uid, int payState){
        memory.put(buildKey(momId, uid), payState);
    }

    public void saveRecord(@NonNull String momId, long uid, int payState){
        // commit writes synchronously, so the caller waits until the value is stored.
        prefs.edit().putInt(buildKey(momId, uid), payState).commit();
    }

    public int readCached(@NonNull String momId, long uid){
        Integer result = memory.get(buildKey(momId, uid));
        if(result == null){
            return 0;
        }

        return result.intValue();
    }

    public int readSaved(@NonNull String momId, long uid){
        return prefs.getInt(buildKey(momId, uid), 0);
    }

    /**
     * Equality compares momId, state and payKey; TextUtils.equals treats two null keys as equal.
     */
    class PayRecordKey {
        long momId;
        int state;
        String payKey;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || PayRecordKey.class != o.getClass()) {
                return false;
            }
            PayRecordKey that = (PayRecordKey) o;
            return momId == that.momId
                    && state == that.state
                    && TextUtils.equals(payKey, that.payKey);
        }
    }
}
