// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves; written for this project.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/** Baidu push stand-in: there is no Baidu server, so starting it only logs the call. */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d("BaiduPush", "startWork " + loginType + " " + apiKey);
    }
}
