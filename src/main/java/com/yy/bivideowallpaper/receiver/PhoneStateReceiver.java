/*
 * Drives call and SMS effects from phone broadcasts. On the first broadcast of an event, or on any
 * ringing state, it starts one of three effects depending on action and state: the outgoing-call
 * flash, the incoming caller screen plus the incoming flash, or the SMS flash. Two preferences
 * carry state between broadcasts: a first-receive flag and the action that began the current
 * event. A later idle state dismisses the caller screen, stops the flash and resets both. A later
 * off-hook state can stop the flash only when the event began with a phone-state broadcast.
 */
package com.yy.bivideowallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.EdgeFlashManager;
import com.yy.bivideowallpaper.comingshow.ComingShowManager;
import com.yy.bivideowallpaper.comingshow.ComingShowUtil;
import com.yy.bivideowallpaper.splash.FlashLightServiceUtil;
import com.yy.bivideowallpaper.splash.SplashCategory;
import com.yy.bivideowallpaper.splash.SplashFlashManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.dralavo.callcheckhelper.CallCheckHelper;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.logObject("PhoneStateReceiver action: " + action);
        // Outgoing-call and SMS broadcasts are matched by action below rather than by this state.
        String state = intent.getStringExtra("state");
        DebugLog.logObject("PhoneStateReceiver onReceive state: " + state);
        // Defaults to true, so the first broadcast after install starts an event; each branch that
        // ends an event sets it back to true.
        boolean isFirstReceive = PreferenceUtils.getBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, true);// 第一次收到广播
        DebugLog.logObject("isFirstReceive: " + isFirstReceive);
        // Incoming call trace: RINGING with ACTION_PHONE_STATE_CHANGED enters here, clears the
        // flag and stores that action. OFFHOOK then falls to the last branch and can stop the
        // flash. IDLE lands in the next else-if and resets everything. A repeated RINGING
        // re-enters here even with the flag cleared.
        if (isFirstReceive || TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {// 第一次或者来电闪
            // isFirstReceive为true时，可能是先到的来电广播，也可能是先到的去电广播，
            // 以第一次收到的来电广播是为准
            PreferenceUtils.putBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, false);
            // Later off-hook broadcasts use this stored action to tell whether the event began as
            // a phone-state change or as an outgoing call.
            PreferenceUtils.putStringRes(R.string.pref_key_first_receive_phone_action, action);

            // Outgoing calls are recognised by action only.
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {// 去电
                // 在去电时判断去电闪开关
                if (FlashLightServiceUtil.isFlashEnabled(context, SplashCategory.SPLASH_CATE_OUTGOING_ID)) {
                    SplashFlashManager.getInstance(context).startFlash(SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_OUTGOING_ID), context.getString(R.string.str_making_call_show));
                }
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {// 来电
                if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)
                        && !ComingShowUtil
                        .isShowDisabled()) {
                    // The caller screen service starts even when the number is empty; only the
                    // contact lookup and the content display need a number.
                    CallCheckHelper.getInstance().startShowService(context);

                    String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        String[] nameAndPortrait = ComingShowUtil.getContactInfo(context, incomingNumber);
                        ComingShowManager.getInstance(context).showContent(incomingNumber, nameAndPortrait);
                    }
                }

                // 在来电时判断来电闪开关
                if (FlashLightServiceUtil.isFlashEnabled(context, SplashCategory.SPLASH_CATE_COMING_ID)) {
                    SplashFlashManager.getInstance(context).startFlash(SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_COMING_ID), context.getString(R.string.str_coming_show));
                }
            } else if("android.provider.Telephony.SMS_RECEIVED".equals(action)){//短信
                // An SMS is a one-shot event: after the flash and edge notification the flag is
                // reset so the next broadcast counts as new, while the stored action is left
                // unchanged.
                if (FlashLightServiceUtil.isFlashEnabled(context, SplashCategory.SPLASH_CATE_SMS_ID)) {
                    SplashFlashManager.getInstance(context).startFlash(SplashCategory.getSplashCateInfo(SplashCategory.SPLASH_CATE_SMS_ID), context.getString(R.string.str_msg_show));
                }

                // 边沿闪新消息通知
                EdgeFlashManager.INSTANCE.receivedSms();
                // 短信接收狀態重置
                PreferenceUtils.putBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, true);
            } else if ("IDLE".equals(state)) {
                // An idle state arriving as the first broadcast has nothing to end, so it only
                // resets the flag and clears the stored action.
                PreferenceUtils.putBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, true);
                PreferenceUtils.putStringRes(R.string.pref_key_first_receive_phone_action, null);
            }
        } else if (!isFirstReceive && TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {// 不是第一次，通话结束
            if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
                ComingShowManager.getInstance(context).dismiss();
            }
            SplashFlashManager.getInstance(context).stopFlash();

            PreferenceUtils.putBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, true);
            PreferenceUtils.putStringRes(R.string.pref_key_first_receive_phone_action, null);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(PreferenceUtils.getStringRes(R.string.pref_key_first_receive_phone_action, null)) && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {// 接通
                // Stopping on answer defaults to on; when it is off the flash keeps running and
                // the preferences stay set, so the later idle broadcast ends the event.
                if (PreferenceUtils.getBooleanRes(R.string.pref_key_splash_off_hook_stop, true)) {
                    DebugLog.logObject("通话不闪");
                    SplashFlashManager.getInstance(context).stopFlash();

                    PreferenceUtils.putBooleanRes(R.string.pref_key_first_receive_phone_state_broadcast, true);
                    PreferenceUtils.putStringRes(R.string.pref_key_first_receive_phone_action, null);
                }

                // The caller screen is dismissed on answer whatever the off-hook flash setting is.
                if (PreferenceUtils.getBooleanRes(R.string.pref_key_coming_show_toggle_main, false)) {
                    ComingShowManager.getInstance(context).dismiss();
                }
            }
        }
    }

}
