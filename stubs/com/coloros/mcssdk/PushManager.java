// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves; written for this project.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

/**
 * The OPPO push manager. OPPO push is there only on ColorOS phones; the stand-in is on none, so
 * isSupportPush(Context) is false and a register call answers code -1 with no id.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Whether this phone has OPPO push. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    /** Registers the app with its key and secret; the answer goes to callback.onRegister. */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }
}
