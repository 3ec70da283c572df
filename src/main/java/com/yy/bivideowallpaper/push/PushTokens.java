package com.yy.bivideowallpaper.push;

/**
 * Push channel tokens of this device, kept for binding them to the user at login
 * (LoginRequest). Each is null until its push channel has registered and stored it.
 */
public class PushTokens {

    private static volatile String xgAccountBindId;
    private static volatile String xgDeviceBindId;
    private static volatile String huaweiBindId;

    public static String getXgAccountBindId() {
        return xgAccountBindId;
    }

    public static void setXgAccountBindId(String id) {
        xgAccountBindId = id;
    }

    public static String getXgDeviceBindId() {
        return xgDeviceBindId;
    }

    public static void setXgDeviceBindId(String id) {
        xgDeviceBindId = id;
    }

    public static String getHuaweiBindId() {
        return huaweiBindId;
    }

    public static void setHuaweiBindId(String id) {
        huaweiBindId = id;
    }
}
