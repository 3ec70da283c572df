/*
 * Tracks the type of the active network. getNetWorkType queries ConnectivityManager on demand and
 * caches the answer. When the receiver is registered for broadcasts, onReceive logs and stores
 * each change. A missing manager, no active network, a disconnected one or any exception gives -1.
 */
package com.yy.platform.loginlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Follows the network type: -1 none, else ConnectivityManager's type of the active network. */
public class NetworkReceiver extends BroadcastReceiver {
    private final Context context;
    private int netWorkType = -1;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    public int getNetWorkType() {
        // Refreshes the cache so that the next onReceive compares against what the caller just
        // saw.
        netWorkType = query(context);
        return netWorkType;
    }

    static int query(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = query(context);
        // Only changes are logged, as in "-1 -> 1" when Wi-Fi connects, since TYPE_WIFI is 1.
        // Repeated broadcasts with the same type stay silent.
        if (type != netWorkType) {
            LoginLog.i("network type " + netWorkType + " -> " + type);
            netWorkType = type;
        }
    }
}
