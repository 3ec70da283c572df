// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves; written for this project.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;

/**
 * Registration stand-in: there is no Xiaomi server, so registerPush answers at once the way the
 * SDK does, with a "command" broadcast to the app's PushMessageReceiver carrying result code 0 and
 * a registration id made from the app id and the device's Android id.
 */
public class MiPushClient {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "mipush_type";
    public static final String EXTRA_PAYLOAD = "mipush_payload";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_COMMAND = "command";
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = "mi_standin_" + appId + "_" + (androidId == null ? "device" : androidId);
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0L, null);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, TYPE_COMMAND);
        intent.putExtra(EXTRA_PAYLOAD, result);
        context.sendBroadcast(intent);
    }
}
