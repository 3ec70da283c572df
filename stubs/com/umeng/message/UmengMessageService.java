// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves; written for this project.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Where received messages arrive: each start of the service hands its intent (the message JSON
 * under "body") to onMessage on a worker thread, then the service stops when no start is left.
 */
public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(() -> {
            try {
                if (intent != null) {
                    onMessage(UmengMessageService.this, intent);
                }
            } finally {
                stopSelf(startId);
            }
        }, "UmengMessageService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
