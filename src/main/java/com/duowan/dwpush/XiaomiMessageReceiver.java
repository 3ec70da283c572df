/*
 * Receives Xiaomi push callbacks. Pass-through messages go to DWPushUtil.handlePushPayload as
 * service 2, and a successful register result broadcasts the registration id through
 * PushManagerHelper.sendRegistBroadcast. The other callbacks only store topic, alias, account or
 * accept times in instance fields and log a result text built from string resources. Both
 * onCommandResult and onReceiveRegisterResult broadcast on a successful register, so if both are
 * called the host gets the token twice.
 */
package com.duowan.dwpush;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * @desc : 小米PUSH消息接收实现类
 */

public class XiaomiMessageReceiver extends PushMessageReceiver {
    /**
     * These are instance fields, so their values last only as long as this receiver object.
     */
    private String regId;

    private String alias;

    private String topic;

    private String account;

    private String acceptStartTime;

    private String acceptEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String content = message.getContent();
        DebugLog.log("onReceivePassThroughMessage is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        // 2 marks Xiaomi in the listener status and in the notification extras.
        DWPushUtil.handlePushPayload(context, content, 2);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    /**
     * For each known command, result code 0 stores the first argument (accept-time also stores the
     * second) and picks a success text. A non-zero code picks the matching failure text with the
     * reason.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or too short; missing ones become null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String response;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                response = context.getString(R.string.register_success);
                DebugLog.log("onReceiveRegisterResult regId: " + regId);

                // Passes appContext rather than the callback context, so init must have run.
                PushManagerHelper.sendRegistBroadcast(PushManagerHelper.appContext, 2, regId);
            } else {
                response = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                response = context.getString(R.string.set_alias_success, alias);
            } else {
                response = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                response = context.getString(R.string.unset_alias_success, alias);
            } else {
                response = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                response = context.getString(R.string.set_account_success, account);
            } else {
                response = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                account = cmdArg1;
                response = context.getString(R.string.unset_account_success, account);
            } else {
                response = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                response = context.getString(R.string.subscribe_topic_success, topic);
            } else {
                response = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
                response = context.getString(R.string.unsubscribe_topic_success, topic);
            } else {
                response = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
                response = context.getString(R.string.set_accept_time_success, acceptStartTime, acceptEndTime);
            } else {
                response = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Unknown commands log only the reason.
            response = message.getReason();
        }
        DebugLog.log(response);
    }

    /**
     * Handles only the register command; on success it broadcasts the id the same way
     * onCommandResult does.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        DebugLog.log("onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String response;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                response = context.getString(R.string.register_success);
                PushManagerHelper.sendRegistBroadcast(PushManagerHelper.appContext, 2, regId);
            } else {
                response = context.getString(R.string.register_fail);
            }
        } else {
            response = message.getReason();
        }
        DebugLog.log(response);
    }
}
