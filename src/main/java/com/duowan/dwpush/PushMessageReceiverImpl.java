/*
 * Handles taps on vivo push notifications. When the message params hold a non-empty action, it
 * launches a fixed activity with that action. Every tap is reported to HiidoSDK with the params,
 * message id, ColorOS register id and whether an activity was started. Registration ids delivered
 * by vivo are ignored.
 */
package com.duowan.dwpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static final String TAG = "vivopush";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        boolean  startActivity = false;
        Map<String,String> params = msg.getParams();
        if (params!=null&&params.size()>0){
            String action = params.get("action");
            if (!TextUtils.isEmpty(action)){
                Intent intent =new Intent(Intent.ACTION_MAIN);
                intent.setClassName("com.yy.bivideowallpaper","com.yy.bivideowallpaper.biz.home.BiMainActivity");
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called with a
                // receiver context, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(action)) {
                    intent.putExtra("action", action);
                    intent.putExtra("from", "vivo notification");
                }
                context.startActivity(intent);
                startActivity = true;
            }

        }
        Property property = new Property();
        if (params!=null&&params.size()>0){
            // Params are copied first, so the fixed keys msgId, regId and startActivity written
            // after them replace any params of the same name.
            for(Map.Entry<String,String> entry:params.entrySet()){
                property.putString(entry.getKey(),entry.getValue());
            }
        }
        property.putString("msgId",String.valueOf(msg.getMsgId()));
        property.putString("regId",PushManagerHelper.getRegisterId());
        property.putString("startActivity",String.valueOf(startActivity));
        HiidoSDK.instance().reportTimesEvent(0,"VivoPushClick","",property);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {

    }
}
