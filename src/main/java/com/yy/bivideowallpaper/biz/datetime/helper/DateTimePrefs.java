/*
 * Static wrapper over one SharedPreferences file that picks the typed setter or getter from the
 * runtime class of the value or default: Boolean, Long, Float, String or Integer. init or
 * initPrefs must run before putValue or getValue, since prefs is null until then. Callers cast the
 * returned Object back to the type of the default they passed.
 */
package com.yy.bivideowallpaper.biz.datetime.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class DateTimePrefs{
    private static SharedPreferences prefs;
    private static DateTimePrefs instance;

    private DateTimePrefs(){

    }

    public static void init(Context context){
        initPrefs(context, "datetime_preference");
    }

    public static boolean putValue(String key, Object value){
        SharedPreferences.Editor editor = prefs.edit();
        // A null value throws here, outside the try. A value of any other class, such as Double,
        // matches no case: nothing is put, yet apply still runs and true is returned.
        String type = value.getClass().getSimpleName();
        try {
            int _type = -1;
            switch (type) {
                case "Boolean":
                    _type = 0;
                    break;
                case "Long":
                    _type = 1;
                    break;
                case "Float":
                    _type = 2;
                    break;
                case "String":
                    _type = 3;
                    break;
                case "Integer":
                    _type = 4;
                    break;
            }
            if (_type == 0) {
                editor.putBoolean(key, (Boolean) value);
            } else if (_type == 1) {
                editor.putLong(key, (Long) value);
            } else if (_type == 2) {
                editor.putFloat(key, (Float) value);
            } else if (_type == 3) {
                editor.putString(key, (String) value);
            } else if (_type == 4) {
                editor.putInt(key, (Integer) value);
            }
            // apply writes asynchronously, so true only means the edit was queued.
            editor.apply();
            return true;
        } catch (Exception jex){
            jex.printStackTrace();
            return false;
        }
    }

    public static Object getValue(String key, Object defValue){
        // A null default throws here, outside the try. If the stored value has another type, the
        // typed getter throws ClassCastException, which is caught, and null is returned; an
        // unsupported default class also yields null.
        String type = defValue.getClass().getSimpleName();
        try{
            int _type = -1;
            switch (type){
                case "Boolean":
                    _type = 0;
                    break;
                case "Long":
                    _type = 1;
                    break;
                case "Float":
                    _type = 2;
                    break;
                case "String":
                    _type = 3;
                    break;
                case "Integer":
                    _type = 4;
                    break;
            }
            if(_type == 0){
                return prefs.getBoolean(key, (Boolean) defValue);
            } else if(_type == 1){
                return prefs.getLong(key, (Long)defValue);
            } else if(_type == 2){
                return prefs.getFloat(key, (Float)defValue);
            } else if(_type == 3){
                return prefs.getString(key, (String)defValue);
            } else if(_type == 4){
                return prefs.getInt(key, (Integer) defValue);
            }
        } catch(Exception jex){
            jex.printStackTrace();
        }
        return null;
    }

    public static void initPrefs(Context context, String prefName){
        // Each call replaces prefs, so the file named in the latest call serves every later put
        // and get.
        prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        if(instance == null){
            instance = new DateTimePrefs();
        }
    }
}
