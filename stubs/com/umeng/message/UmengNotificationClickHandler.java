// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves; written for this project.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Hears taps on push notifications. */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage message) {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
