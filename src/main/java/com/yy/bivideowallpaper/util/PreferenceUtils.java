package com.yy.bivideowallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.bivideowallpaper.net.Address.AddressType;
import com.yy.bivideowallpaper.net.Address.ServerAddress;

/**
 * 对SharedPreferences 的支持。只支持简单的数据 基本类型。
 */
public class PreferenceUtils {
    /**
     * Both fields stay null until initPreferences or openPreferences runs. Every accessor
     * dereferences them, so an earlier call throws NullPointerException.
     */
    private static Context appContext;
    private static SharedPreferences preferences;

    /**
     * 初始化首选项
     *
     * @param context 上下文
     */
    public static void initPreferences(Context context) {
        // After this call, all static accessors share this one preference file.
        openPreferences(context, "bi_preference");
    }

    public static void removePreference(String key) {
        // commit writes synchronously and blocks the calling thread until the file is written. The
        // same holds for every put in this class.
        preferences.edit().remove(key).commit();
    }

    /**
     *
     * 保存最后一次的Wup调用成功的地址
     */
    public static void saveLastWupAddress(String address) {
        preferences.edit().putString("wup_last_address", address).commit();
    }

    /**
     *
     * 保存WUP地址
     */
    public static void saveWupAddressList(String address) {
        preferences.edit().putString("wup_address_list", address).commit();
    }

    /**
     * 打开指定的首选项
     *
     * @param context     上下文
     * @param preferences preference 的名称
     */
    public static void openPreferences(Context context,
                                       String preferences) {
        // A later call replaces both the stored context and the file for every user of this class.
        appContext = context;
        PreferenceUtils.preferences = context.getSharedPreferences(
                preferences, Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
    }

    /**
     * 通过 资源文件的ID 存储整型
     */
    public static void putIntRes(int keyResId, int value) {
        // The resource ID is turned into a string key through appContext. A Res method and a
        // plain-key method therefore touch the same entry when that string equals the key.
        preferences.edit().putInt(appContext.getString(keyResId), value).commit();
    }

    /**
     * 存储长整型数
     *
     * @param key 键值
     * @param v   存储的值
     */
    public static void putLong2(String key, long v) {
        preferences.edit().putLong(key, v).commit();
    }

    /**
     * 通过 资源文件的ID 存储浮点数
     */
    public static void putFloatRes(int keyResId, float value) {
        preferences.edit().putFloat(appContext.getString(keyResId), value).commit();
    }

    public static void putLongRes(int keyResId, long value) {
        preferences.edit().putLong(appContext.getString(keyResId), value).commit();
    }

    /**
     * 通过 资源文件的ID 存储字符串
     */
    public static void putStringRes(int keyResId, String value) {
        preferences.edit().putString(appContext.getString(keyResId), value).commit();
    }

    public static void putBooleanRes(int keyResId, boolean value) {
        preferences.edit().putBoolean(appContext.getString(keyResId), value).commit();
    }

    /**
     * 获取整型
     *
     * @param key        存储键 key的资源ID
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static int getIntRes(int key, int defaultVal) {
        return preferences.getInt(appContext.getString(key), defaultVal);
    }

    public static float getFloatRes(int keyResId, float defValue) {
        return preferences.getFloat(appContext.getString(keyResId), defValue);
    }

    /**
     * 获取long整型
     *
     * @param key        键值
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static long getLongRes(int key, long defaultVal) {
        return preferences.getLong(appContext.getString(key), defaultVal);
    }


    /**
     * 获取字符串
     *
     * @param key        存储键 key的资源ID
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static String getStringRes(int key, String defaultVal) {
        return preferences.getString(appContext.getString(key), defaultVal);
    }

    public static boolean getBooleanRes(int key, boolean defaultVal) {
        return preferences.getBoolean(appContext.getString(key), defaultVal);
    }

    /**
     * 返回对应key的value
     */
    public static int getInt(String key, int defaultV) {
        return preferences.getInt(key, defaultV);
    }

    /**
     * 通过 键值key 存储整型
     *
     * @param key   存储键
     * @param value 要存储的值
     */
    public static void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * 通过 键值key 存储字符串
     *
     * @param key      存储键
     * @param strValue 要存储的字符串
     */
    public static void putString2(String key, String strValue) {
        preferences.edit().putString(key, strValue).commit();
    }

    /**
     * 通过 键值key 存储boolean值
     *
     * @param key     存储键
     * @param boValue 要存储的boolean值
     */
    public static void putBoolean2(String key, boolean boValue) {
        preferences.edit().putBoolean(key, boValue).commit();
    }

    public static String getWupAddressList() {
        // Returns an empty string when no list has been saved.
        return preferences.getString("wup_address_list", "");
    }

    public static String getLastWupAddress(String p) {
        return preferences.getString("wup_last_address", p);
    }

    /**
     * 返回对应key的value
     *
     * @param key        存储键 key
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    /**
     * 返回对应key的value
     *
     * @param key        存储键 key
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    /**
     * 返回对应key的value
     *
     * @param key        存储键 key
     * @param defaultVal 默认值
     * @return 获取到的值
     */
    public static long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    /**
     * 保存连接上的服务器地址
     *
     * @param address    Address
     * @param serverAddr 服务器地址
     * @return 保存是否成功
     */
    public static boolean saveLastAddress(AddressType address, ServerAddress serverAddr) {
        if (serverAddr == null)
            return false;
        String key = "last_address_" + address;
        String value = serverAddr.host + ":" + serverAddr.port;

        // Returns commit's result, which is false when the write did not reach disk.
        return preferences.edit().putString(key, value).commit();
    }

    public static ServerAddress getLastAddress(AddressType address) {
        ServerAddress result = null;
        try {
            String key = "last_address_" + address;
            String value = preferences.getString(key, "");

            // A missing key gives "", which splits into one element, so the result stays null.
            // Only the first two fields are read.
            String[] list = value.split(":");
            if (list.length >= 2) {
                // A non-numeric port throws NumberFormatException, which is caught below, so the
                // method returns null.
                int port = Integer.valueOf(list[1]);
                result = new ServerAddress(list[0], port);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
