/*
 * Keeps a de-duplicated, insertion-ordered list of ad ids in a lazily created singleton and hands
 * them out round-robin. addAdId appends non-empty ids that are not already present. nextAdId
 * returns them in order and wraps its cursor back to zero after the last one.
 */
package com.yy.bivideowallpaper.biz.ad;

import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AdIdPool {

    private List<String> adIds = new ArrayList<>();

    private static AdIdPool instance;

    private int index;

    private AdIdPool() {
    }

    public static AdIdPool getInstance() {
        if (instance == null) {
            synchronized (AdIdPool.class) {
                if (instance == null) {
                    instance = new AdIdPool();
                }
            }
        }
        return instance;
    }

    public void addAdId(String adId) {
        if (TextUtils.isEmpty(adId)) return;
        if (adIds == null) adIds = new ArrayList<>();
        if (adIds.size() > 0) {
            boolean exists = false;
            for (int i = 0; i < adIds.size(); i++) {
                // Linear scan, so adding costs one comparison per stored id; a repeated id is
                // ignored but still logged with the list.
                if (!TextUtils.isEmpty(adIds.get(i)) && adId.equals(adIds.get(i))) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                adIds.add(adId);
            }
        } else {
            adIds.add(adId);
        }
        DebugLog.logObject((Object) ("addADId = " + adIds));
    }

    public String nextAdId() {
        if (adIds != null && index < adIds.size()) {
            String adId = adIds.get(index++);
            // Wraps the cursor, so with ids [a, b] calls return a, b, a, b and so on; an empty
            // list always gives null.
            if (index == adIds.size()) index = 0;
            return adId;
        }
        return null;
    }
}
