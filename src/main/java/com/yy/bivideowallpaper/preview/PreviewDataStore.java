/*
 * Holds arbitrary objects under string keys in one static HashMap shared by the whole process,
 * which callers put into, read from and remove from directly.
 */
package com.yy.bivideowallpaper.preview;

import java.util.HashMap;

public class PreviewDataStore {
    public static HashMap<String,Object> store = new HashMap<>();

    public static void putValue(String key,Object val){
        store.put(key, val);
    }

    public static void removeValue(String key){
        store.remove(key);
    }

    public static Object getValue(String key){
        return store.get(key);
    }
}
