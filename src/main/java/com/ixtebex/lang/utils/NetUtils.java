package com.ixtebex.lang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers the current network type through ConnectivityManager.
 */
public class NetUtils {

    public enum NetType {
        NULL,
        WIFI,
        MOBILE
    }

    /**
     * NULL when nothing is connected (or no context is known yet), WIFI for wifi and ethernet,
     * MOBILE for every other connected network.
     */
    @SuppressWarnings("deprecation")
    public static NetType getNetType() {
        Context context = CommonUtils.getContext();
        if (context == null) {
            return NetType.NULL;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetType.NULL;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be read; assume a network is there.
            return NetType.WIFI;
        }
        if (info == null || !info.isConnected()) {
            return NetType.NULL;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetType.WIFI;
        }
        return NetType.MOBILE;
    }

    public static NetType getNetworkType() {
        return getNetType();
    }
}
