/*
 * Receives Umeng messages after the SDK has processed them. A message with a custom payload goes
 * to DWPushUtil.handlePushPayload as service 1; a plain message becomes a local notification
 * unless ColorOS or vivo push is usable.
 */
package com.duowan.dwpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengCustomMsgPushIntentService extends UmengMessageService {

    /**
     * 开发人员重写onMessage方法，接收友盟推送处理过后的消息
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        DebugLog.log(body);
        try {
            UMessage message = new UMessage(new JSONObject(body));
            if(!TextUtils.isEmpty(message.custom)){
                DWPushUtil.handlePushPayload(context,message.custom, 1);
            }
            else{
                if (PushManagerHelper.isColorOsPushAvailable() || PushManagerHelper.isVivoPushSupported()) {
                   return;
                }
                // The id is the current time in seconds, so two plain messages in the same second
                // replace each other; the null action leaves the intent without extras.
                DWPushUtil.showNotification(context,(int)(System.currentTimeMillis()/1000),message.title,message.text,null,message.play_lights?1:0,message.play_vibrate?1:0,message.play_sound?1:0, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
