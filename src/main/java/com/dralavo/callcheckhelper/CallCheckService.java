package com.dralavo.callcheckhelper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process up while the incoming-call show is on, so the phone-state broadcasts
 * find it ready: started with ACTION_SHOW it stays (and is restarted by the system); ACTION_HIDE
 * stops it.
 */
public class CallCheckService extends Service {

    public static final String ACTION_SHOW = "com.dralavo.callcheckhelper.action.SHOW";
    public static final String ACTION_HIDE = "com.dralavo.callcheckhelper.action.HIDE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_HIDE.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
