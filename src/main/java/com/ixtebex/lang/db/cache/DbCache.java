package com.ixtebex.lang.db.cache;

import java.io.File;

/**
 * Lasting key/value strings (kept in the app's files folder, never expiring), for data that
 * must outlive the cache folder, such as the download lists.
 */
public class DbCache {

    private static volatile DbCache instance;

    private final DiskCache store;

    private DbCache() {
        store = new DiskCache(new File(DiskCache.baseDir(true), "dbcache"));
    }

    public static DbCache getInstance() {
        if (instance == null) {
            synchronized (DbCache.class) {
                if (instance == null) {
                    instance = new DbCache();
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return store.get(key);
    }

    public void putString(String key, String value) {
        store.put(key, value, 0);
    }
}
