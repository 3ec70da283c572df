// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves; written for this project.
package com.umeng.commonsdk;

import android.content.Context;

/** Keeps what the app configured; nothing is sent anywhere. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

}
