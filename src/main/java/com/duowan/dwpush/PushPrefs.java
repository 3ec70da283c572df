/*
 * Static wrapper over one SharedPreferences store: init or open must run before setBoolean or
 * getBoolean, which use the static field that open assigns.
 */
package com.duowan.dwpush;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

    private static SharedPreferences preferences;

    public PushPrefs() {
    }

    /**
     * 打开默认的 dw_push 配置
     */
    public static void init(Context context) {
        open(context, "dw_push");
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes synchronously; a later open call switches the store for every later read
        // and write.
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void open(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
