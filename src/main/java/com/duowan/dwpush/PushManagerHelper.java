/*
 * Holds the shared settings of the push module and starts each vendor push SDK. init stores the
 * context, host package, activity class name and icons that DWPushUtil and the receivers later
 * read, and starts PushPrefs, so it must run before the other methods. The Baidu, Umeng and Xiaomi
 * starters read their keys, throw when a key is empty, and register with one SDK. Umeng here and
 * Xiaomi in XiaomiMessageReceiver announce their tokens to the host package through
 * sendRegistBroadcast, with service numbers 1 and 2. The channel helpers create notification
 * channels only on Android O and later.
 */
package com.duowan.dwpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

/**
 * @desc : 百度push,小米push初始化封装
 */

public class PushManagerHelper {

    /**
     * Set by init and used by every SDK start and meta-data lookup here. Before init it is null,
     * so the key lookups return null and the Baidu and Umeng starters throw.
     */
    public static Context        appContext;
    public static PushAgent      pushAgent;
    public static int            largeIconRes;
    public static int            smallIconRes;
    /**
     * Target package of every broadcast sent here and of the notification component built in
     * DWPushUtil.
     */
    public static String         packageName;
    /**
     * DWPushUtil passes this as the activity class name of the notification intent; the Umeng key
     * is read from meta-data instead.
     */
    public static String         appKey;
    /**
     * Last registration id from the ColorOS onRegister callback; null until it runs, and read by
     * PushMessageReceiverImpl for its reports.
     */
    private static String        registerId;

    /**
     * Stores the values without checking them, and a second call overwrites all of them.
     */
    public static void init(Context context,String pkgName,String appKey,int largeIconRes,int smallIconRes){
        appContext = context;
        PushManagerHelper.largeIconRes = largeIconRes;
        PushManagerHelper.smallIconRes = smallIconRes;
        packageName = pkgName;
        PushManagerHelper.appKey = appKey;
        PushPrefs.init(context);
    }

    /**
     * 初始化百度推送
     */
    public static void initBaiduPush() {
        // If the bd_api_key meta-data entry is missing or not a string, startBaiduPush throws.
        String bdApiKey = DWPushUtil.getMetaDataValue(appContext,"bd_api_key");
        startBaiduPush(bdApiKey);
    }

    /**
     * 初始化友盟推送
     */
    public static void initUmengPush() {
        // Both values come from manifest meta-data; if either is missing, registerUmengPush throws
        // before touching the SDK.
        String umengAppKey = DWPushUtil.getMetaDataValue(appContext,"UMENG_APPKEY");
        String messageSecret = DWPushUtil.getMetaDataValue(appContext,"UMENG_MESSAGE_SECRET");
        registerUmengPush(umengAppKey, messageSecret);
    }

    /**
     * 检查手机是否支持ColorOs Push
     */
    public static boolean isColorOsPushAvailable() {
        // Support reported by the ColorOS SDK is overridden to false when DeviceUtils.isOppoR9sk
        // returns true. While this method returns true, DWPushUtil.handlePushPayload drops every
        // payload.
        return com.coloros.mcssdk.PushManager.isSupportPush(appContext) && !DeviceUtils.isOppoR9sk();
    }

    /**
     * Does nothing unless the vivo client reports support. It creates the vivo channel only when
     * hasVivoPushChannel returns false, then initializes and turns push on, ignoring the reported
     * state.
     */
    public static void initVivoPush(Context context) {
        if(isVivoPushSupported()) {
            if (!hasVivoPushChannel(context))
                createVivoChannel(context);
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int i) {
                }
            });
        }
    }
    /**
     * True only when a running process entry matches both this pid and a name equal to the package
     * name, the default process; a process named package:suffix gives false.
     */
    private static boolean isMainProcess(Context context) {
        //获得当前进程的名字
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

        String currentPackageName = context.getPackageName();
        int mPid = android.os.Process.myPid();
        for (final ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
            if (info.pid == mPid && currentPackageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化百度push
     *
     * @param bdAppKey 百度push appkey
     */
    public static void startBaiduPush(String bdAppKey) {
        // Empty keys, not only null ones, raise NullPointerException here.
        if (TextUtils.isEmpty(bdAppKey)) {
            throw new NullPointerException("baidu api key is null");
        }
        PushManager.startWork(appContext, 0, bdAppKey);
    }

    /**
     * Below O this does nothing. From O it creates the channel with high importance and
     * do-not-disturb bypass, and any failure is only printed.
     */
    public static void createVivoChannel(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = context.getString(R.string.notification_vivo_push_channel_id);
                String vivoChannelName = context.getString(R.string.notification_vivo_push_channel_name);
                String channelDescription =  context.getString(R.string.notification_channel_description);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, vivoChannelName, importance);
                mChannel.setBypassDnd(true);
                mChannel.setDescription(channelDescription);
                //创建渠道
                context.getSystemService(NotificationManager.class).createNotificationChannel(mChannel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below O it returns true, so initVivoPush skips channel creation. From O it returns true if
     * any existing channel id, lowercased, contains vivo_push, and false when none matches or the
     * lookup throws.
     */
    public static boolean hasVivoPushChannel(Context context) {
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.O) {
            return true;
        }
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                if(channels!=null&&channels.size()>0) {
                    for (NotificationChannel channel: channels) {
                        DebugLog.logf("DWPushAgent","channel::::"+channel.toString());
                        String channelId = channel.getId();
                        if(!TextUtils.isEmpty(channelId)&& channelId.toLowerCase().contains("vivo_push")) {
                            channel.setBypassDnd(true);
                            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 初始化小米push
     * @param xiaomi_appid 小米pushAppId
     * @param xiaomi_appkey 小米pushAppKey
     */
    public static void registerXiaomiPush(String xiaomi_appid, String xiaomi_appkey) {
        if (TextUtils.isEmpty(xiaomi_appid) || TextUtils.isEmpty(xiaomi_appkey)) {
            throw new NullPointerException("xiaomi app id or app key is null");
        }
        // After the key check, calls from any process other than the main one return without
        // registering.
        if(isMainProcess(appContext)) {
            Log.e("pushlog","MiPushClient.registerPush");
            MiPushClient.registerPush(appContext, xiaomi_appid, xiaomi_appkey);
        }
    }

    /**
     * Uses appContext, so init must run first. A true result makes DWPushUtil.handlePushPayload
     * drop every payload.
     */
    public static boolean isVivoPushSupported() {
        return  PushClient.getInstance(appContext).isSupport();
    }

    /**
     * Initializes Umeng with the optional UMENG_CHANNEL meta-data and installs a notification
     * builder, a click handler and a register callback. The callback broadcasts the device token
     * with service number 1. Custom messages are sent to UmengCustomMsgPushIntentService.
     */
    public static void registerUmengPush(String appKey, String messageSecret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(messageSecret)) {
            throw new NullPointerException("umeng app id or secret key is null");
        }
        String channel = DWPushUtil.getMetaDataValue(appContext,"UMENG_CHANNEL");
        UMConfigure.init(appContext, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
        pushAgent = PushAgent.getInstance(appContext);
        //创建自定义的messageHandler处理推送信息回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Builds the notification from the notification_view layout, filling in the
                // message title and text and the icons stored by init.
                Notification.Builder builder = new Notification.Builder(context);
                RemoteViews materialLayout = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                materialLayout.setTextViewText(R.id.notification_title, uMessage.title);
                materialLayout.setTextViewText(R.id.notification_text, uMessage.text);
                materialLayout.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), largeIconRes));
                materialLayout.setImageViewResource(R.id.notification_small_icon, smallIconRes);
                builder.setContent(materialLayout).setTicker(uMessage.ticker).setAutoCancel(true);
                return builder.getNotification();
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
            }
        };
        pushAgent.setMessageHandler(messageHandler);
        //创建自定义的handler 处理推送的点击事件
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                // Keeps the SDK's default click handling; custom actions are ignored.
                super.handleMessage(context, uMessage);
            }
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onFailure(String errCode, String errMsg) {
                DebugLog.log("register failed: " + errCode + " " + errMsg);
            }
            @Override
            public void onSuccess(final String deviceToken) {
                DebugLog.log("device token: " + deviceToken);
                // 1 marks Umeng as the service in the broadcast; appContext is passed because the
                // callback gives no context.
                PushManagerHelper.sendRegistBroadcast(appContext,1,deviceToken);
            }
        });
        pushAgent.setPushIntentServiceClass(UmengCustomMsgPushIntentService.class);
    }

    /**
     * 创建ColorOs通知渠道组
     */
    public static void createChannelGroup(Context context) {
        // Creates the group only on O and later; no channel created in this class is put into it.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = context.getString(R.string.notification_channel_group_id);
                String channelName = context.getString(R.string.notification_channel_group_name);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                //创建渠道组
                mNotificationManager.createNotificationChannelGroup(new NotificationChannelGroup(id, channelName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent only to packageName, carrying push_service, regist_token and pkg_name; the token is
     * also written to the debug log.
     */
    public static void sendRegistBroadcast(Context context, int pushService, String token) {
        DebugLog.log(token);
        Intent intent = new Intent();
        intent.setAction("com.duowan.push.action.regist_success");
        intent.setPackage(packageName);
        intent.putExtra("push_service", pushService);
        intent.putExtra("regist_token", token);
        intent.putExtra("pkg_name", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Uses the same action as sendRegistBroadcast but sends userid and channelid instead of
     * regist_token, so receivers tell the two apart by which extras are present.
     */
    public static void sendRegistUserBroadcast(Context context, int pushService, String user, String channelId) {
        Intent intent = new Intent();
        intent.setAction("com.duowan.push.action.regist_success");
        intent.setPackage(packageName);
        intent.putExtra("push_service", pushService);
        intent.putExtra("userid", user);
        intent.putExtra("channelid", channelId);
        intent.putExtra("pkg_name", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing when ColorOS push is unusable. Otherwise the channel group and default channel
     * are created before registering, so they exist before any message arrives.
     */
    public static void registerColorOsPush(Context context, String colorOsAppkey, String colorOsAppSecret) {
        if (isColorOsPushAvailable()) {
            createChannelGroup(context);
            createDefaultChannel(context);

            com.coloros.mcssdk.PushManager.getInstance().register(context, colorOsAppkey, colorOsAppSecret, new PushCallback() {
                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onSetPushTime(int i, String s) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onRegister(int i, String arg) {
                    // Stores the id for getRegisterId and reports the result code and id to
                    // HiidoSDK; every other callback here ignores its data.
                    registerId = arg;
                    Property property = new Property();
                    property.putString("code",String.valueOf(i));
                    property.putString("regId",arg);
                    HiidoSDK.instance().reportTimesEvent(0,"VivoPushClick","",property);
                }

                @Override
                public void onSetAliases(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetTags(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetAliases(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onSetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onGetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onGetTags(int i, List<SubscribeResult> list) {

                }

                @Override
                public void onSetTags(int i, List<SubscribeResult> list) {

                }
            });

        }
    }

    /**
     * Null until the ColorOS onRegister callback has run in this process.
     */
    public static String getRegisterId() {
        return registerId;
    }

    /**
     * 默认的通知渠道
     */
    public static void createDefaultChannel(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = context.getString(R.string.notification_channel_id);
                String channelName = context.getString(R.string.notification_channel_name);
                String channelDescription =  context.getString(R.string.notification_channel_description);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setBypassDnd(true);
                mChannel.setDescription(channelDescription);
                //创建渠道
                context.getSystemService(NotificationManager.class).createNotificationChannel(mChannel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
