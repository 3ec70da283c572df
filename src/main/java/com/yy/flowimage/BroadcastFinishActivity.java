/*
 * Base activity that closes itself when a broadcast with ACTION_FINISH_ACTIVITY arrives, so one
 * broadcast finishes every open instance of any subclass. Each instance registers its own receiver
 * in onCreate and unregisters it in onDestroy, so the receiver lives exactly as long as the
 * activity.
 */
package com.yy.flowimage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BroadcastFinishActivity extends AppCompatActivity {
    public static final String ACTION_FINISH_ACTIVITY = "com.yy.flowimage.FlowImageActivity.ACTION_FINISH";

    private MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ACTIVITY);
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a null intent and against any action other than the finish action.
            if (intent != null
                    && ACTION_FINISH_ACTIVITY.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
