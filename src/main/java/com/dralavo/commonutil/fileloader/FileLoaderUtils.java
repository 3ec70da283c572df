/*
 * Static helpers for tolerant number parsing and for error logging under the FileLoader tag.
 */
package com.dralavo.commonutil.fileloader;

import android.util.Log;

public class FileLoaderUtils {

    public static long parseLongOrDefault(String v, long defaultValue) {
        // Null or unparseable input yields defaultValue; for example, "12x" with -1 returns -1.
        long value = defaultValue;
        try {
            if (v != null) {
                value = Long.parseLong(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }

    public static void stringify(Object obj){
        obj.toString();
    }

    public static void logError(Object obj){
        Log.e("FileLoader",obj.toString());
    }
}
