/*
 * Turns a JSON push payload from any push channel into either a local notification or a
 * pass-through broadcast, and reports the outcome to one registered listener. handlePushPayload
 * returns at once when ColorOS or vivo push is usable. Otherwise it parses the payload, drops
 * repeated ids by recording each in PushPrefs, then calls showNotification for type 0 or
 * sendPassMessageBroadcast for type 1. showNotification reads the package, activity and icon
 * fields that PushManagerHelper.init stores, so init must run first. Ids of notifications that
 * carry an action are kept in a static list, which cancelNotifications empties after cancelling
 * them.
 */
package com.duowan.dwpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc : 推送消息工具类
 */

public class DWPushUtil {

    /**
     * Filled by showNotification only when the action is non-empty and emptied by
     * cancelNotifications, so only ids listed here are cancelled there.
     */
    private static List<Integer> notificationIds = new ArrayList<>();

    /**
     * Only one listener is held, so this replaces any earlier one; passing null makes
     * dispatchPushReceived do nothing.
     */
    public static void setPushReceiveListener(OnPushReceiveListener listener) {
        DWPushUtil.listener = listener;
    }

    //通知推送回调接口
    public interface OnPushReceiveListener {
        //收到推送消息时回调
        void pushMsgReceive(int pushSrv, int msgId, String status);
    }

    /**
     * msgId is both the notification id and the PendingIntent request code, so a later call with
     * the same msgId replaces the shown notification and its tap intent. Each of the three play
     * flags counts only when it equals 1.
     */
    public static void showNotification(Context context,
                                        int msgId,
                                        String title,
                                        String text,
                                        String action,
                                        int playLights,
                                        int playVibrate,
                                        int playSound,
                                        int pushSrv) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id));

        Intent intent = new Intent();
        // appKey is passed as the class name of the component, so it must name an activity inside
        // packageName.
        intent.setComponent(new ComponentName(PushManagerHelper.packageName, PushManagerHelper.appKey));
        // Without an action the intent carries no extras and the id is not recorded, so
        // cancelNotifications will not remove this notification.
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
            intent.putExtra("from", "notification");
            intent.putExtra("push_srv", pushSrv);
            intent.putExtra("push_id", msgId);
            notificationIds.add(msgId);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With FLAG_UPDATE_CURRENT and msgId as request code, a repeated msgId reuses one
        // PendingIntent and overwrites its extras with the new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushManagerHelper.largeIconRes));
        builder.setSmallIcon(PushManagerHelper.smallIconRes);

        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // Example: playLights=1, playVibrate=0, playSound=1 gives DEFAULT_LIGHTS | DEFAULT_SOUND;
        // a value of 2 counts as off.
        int notificationDefault = 0;
        if (playLights == 1) {
            notificationDefault = notificationDefault | Notification.DEFAULT_LIGHTS;
        }
        if (playVibrate == 1) {
            notificationDefault = notificationDefault | Notification.DEFAULT_VIBRATE;
        }
        if (playSound == 1) {
            notificationDefault = notificationDefault | Notification.DEFAULT_SOUND;
        }
        builder.setAutoCancel(true);
        builder.setDefaults(notificationDefault);
        builder.setChannelId(context.getString(R.string.notification_channel_id));
        Notification notification = builder.build();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O the channel whose id the builder uses must exist before notify, because a
        // notification posted to a missing channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = context.getString(R.string.notification_channel_id);
            String channelName = context.getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, channelName, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mNotificationManager.notify(msgId, notification);
    }

    /**
     * Cancels only the ids that showNotification recorded in this process, then empties the list
     * so the same ids are not cancelled twice.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer notificationId : notificationIds) {
            notificationManager.cancel(notificationId);
        }
        notificationIds.clear();
    }

    private static OnPushReceiveListener listener;

    /**
     * Does nothing when no listener is set, so statuses are simply dropped.
     */
    private static void dispatchPushReceived(int pushService, int msgId, String status) {
        if (listener != null) {
            listener.pushMsgReceive(pushService, msgId, status);
        }
    }

    /**
     * Synchronized on the class, so two channels that deliver the same id at once cannot both pass
     * the PushPrefs check. The listener gets "hadReceive" for a repeat, "success" once the id is
     * first recorded, and "exception" on failure; msgId is still 0 there if the id itself could
     * not be read.
     */
    public synchronized static void handlePushPayload(Context context, String payload, int pushService) {
        if (PushManagerHelper.isColorOsPushAvailable() || PushManagerHelper.isVivoPushSupported()) {
            return;
        }
        int msgId = 0;
        try {
            DebugLog.log("custom: " + payload);
            JSONObject customObject = new JSONObject(payload);
            msgId = customObject.getInt("id");
            // The id as a string is the PushPrefs key, and once it is set to true the same id is
            // dropped on later calls.
            boolean havePush = PushPrefs.getBoolean(String.valueOf(msgId), false);
            if (havePush) {
                dispatchPushReceived(pushService, msgId, "hadReceive");
                DebugLog.log("this msg had push before!");
                return;
            }
            // The id is marked and success is reported before title and desc are checked, so a
            // payload with an empty title still counts as received and its repeats are dropped.
            PushPrefs.setBoolean(String.valueOf(msgId), true);
            dispatchPushReceived(pushService, msgId, "success");

            String title = customObject.getString("title");
            String desc = customObject.getString("desc");
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
                DebugLog.logError("params error");
                return;
            }
            // optString gives an empty action when "action" is absent, so the notification is
            // still shown without extras.
            String action = customObject.optString("action");
            // A missing type means 0, a notification. Types other than 0 and 1 are marked received
            // and reported as success but produce nothing.
            int type = 0;
            if (customObject.has("type")) {
                type = customObject.getInt("type");
            }

            // 0: 通知消息, 1: 透传消息
            if (type == 0) {
                // Each effect is on unless the payload gives vb, led or sd; showNotification then
                // turns an effect on only for the value 1.
                int playVibrate = 1;
                int playLights = 1;
                int playSound = 1;
                if (customObject.has("vb")) {
                    playVibrate = customObject.getInt("vb");
                }
                if (customObject.has("led")) {
                    playLights = customObject.getInt("led");
                }
                if (customObject.has("sd")) {
                    playSound = customObject.getInt("sd");
                }
                showNotification(context, msgId, title, desc, action, playLights, playVibrate, playSound, pushService);
            } else if (type == 1) {
                // The whole raw payload string is forwarded, not just the parsed fields.
                sendPassMessageBroadcast(context, pushService, payload);
            }
        } catch (Exception e) {
            // Any JSON error, including a missing title or desc, ends up here and is
            // reported as "exception".
            e.printStackTrace();
            dispatchPushReceived(pushService, msgId, "exception");
        }
    }

    /**
     * setPackage limits delivery to the host package; its receivers read push_service and
     * pass_msg.
     */
    private static void sendPassMessageBroadcast(Context context, int pushSrv, String content) {
        Intent intent = new Intent();
        intent.setAction("com.duowan.push.action.pass_msg");
        intent.setPackage(PushManagerHelper.packageName);
        intent.putExtra("push_service", pushSrv);
        intent.putExtra("pass_msg", content);
        intent.putExtra("pkg_name", PushManagerHelper.packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Reads a string from the application's manifest meta-data. Returns null when ctx or key is
     * null, the key is absent, the value is not a string, or the package lookup fails.
     */
    public static String getMetaDataValue(Context ctx, String key) {
        String value = null;
        if (ctx != null && key != null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = appInfo != null ? appInfo.metaData : null;
                value = metaData != null ? metaData.getString(key) : null;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("DWPushUtil", "error " + e.getMessage());
            }
        }
        return value;
    }
}
