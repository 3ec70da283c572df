// Stand-in for the dw anti-cheat library (com.dw.android.itna): it has no native engine here, so it
// keeps the device id it is given and answers a challenge code with an empty result.
package com.dw.android.itna;

import android.content.Context;

public final class DwItna {
    private static volatile String deviceId = "";

    private DwItna() {
    }

    /** Sets the device id later results are made for. */
    public static void a(String id) {
        deviceId = id != null ? id : "";
    }

    /** The result for a challenge code: empty, as there is no engine to run it. */
    public static byte[] a(Context context, byte[] code, String appId, int flags) {
        return new byte[0];
    }
}
