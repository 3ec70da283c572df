// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves; written for this project.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

/**
 * The OPPO push manager. OPPO push is there only on ColorOS phones; the stand-in is on none, so
 * a(Context) (is push supported) is false and a register call answers code -1 with no id.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The manager. */
    public static a_2 e() {
        return INSTANCE;
    }

    /** Whether this phone has OPPO push. */
    public static boolean a(Context context) {
        return false;
    }

    /** Registers the app with its key and secret; the answer goes to callback.onRegister. */
    public void a(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }
}
