// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves; written for this project.
package com.vivo.push;

import android.content.Context;

/**
 * vivo push is there only on vivo phones; the stand-in is on none, so isSupport is false and
 * turning push on answers state 101 (not supported).
 */
public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }
}
