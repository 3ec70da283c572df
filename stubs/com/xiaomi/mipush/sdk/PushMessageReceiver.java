// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves; written for this project.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's receiver of Xiaomi push broadcasts (action MiPushClient.ACTION_RECEIVE_MESSAGE).
 * The intent's "mipush_type" extra says which callback gets it: "message" (a MiPushMessage
 * under "mipush_payload") goes to onReceivePassThroughMessage, "clicked" and "arrived" to the
 * notification callbacks, "command" (a MiPushCommandMessage) to onCommandResult and, for
 * "register", to onReceiveRegisterResult too.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(MiPushClient.EXTRA_TYPE);
        Object payload = intent.getSerializableExtra(MiPushClient.EXTRA_PAYLOAD);
        if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (MiPushClient.TYPE_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, message);
            } else if (MiPushClient.TYPE_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
