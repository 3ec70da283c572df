/*
 * Tracks the current connection type as an int. Wi-Fi is stored as 1, another connected network as
 * its platform type constant, and -1 when nothing is connected or the lookup throws. -100 means
 * "not yet read", so getNetworkType queries on first use through the context saved at
 * construction. Broadcasts refresh the value and count how often it actually changes.
 */
package com.platform.riskcontrol.sdk.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {
    private int networkType = -100;

    private int changeCount = 0;
    private Context context = null;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    public int getNetworkType() {
        if (networkType == -100) {
            updateNetworkType(context);
        }
        return networkType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int oldNetType = networkType;
        updateNetworkType(context);
        // Only real changes are counted; for example, a broadcast that leaves Wi-Fi as Wi-Fi adds
        // nothing.
        if (oldNetType != networkType) {
            changeCount++;
            long nowTime = System.currentTimeMillis() / 1000;
        }
    }

    private void updateNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getState() != null) {

                        NetworkInfo.State state = info.getState();
                        switch (state) {
                            case CONNECTED:
                                // TYPE_WIFI is 1, so storing 1 for Wi-Fi keeps this early return
                                // matching on the next call as well.
                                if (networkType == info.getType()) {
                                    return;
                                }
                                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                    networkType = 1;
                                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    networkType = info.getType();
                                } else {
                                    networkType = info.getType();
                                }
                                return;
                        }
                    }
                }
                // all other circumstance will set networkType to -1 like no internet connection
            }
        } catch (Throwable tr) {
        }
        // Reached for a null manager, no active network, a state other than CONNECTED, or any
        // thrown error; each of these records -1.
        networkType = -1;
    }
}
