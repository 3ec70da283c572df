package com.ixtebex.lang.db.cache;

import android.content.Context;

import com.ixtebex.lang.utils.BoxLog;
import com.ixtebex.lang.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * String cache kept in files, one folder per cache name under the app's cache folder and one
 * file per key. Each entry carries its expiry time; an expired entry reads as null and is
 * removed.
 */
public class DiskCache {

    private static final Map<String, DiskCache> caches = new HashMap<>();

    private final File dir;

    DiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * The cache of that name, made on first use.
     */
    public static DiskCache open(String name) {
        synchronized (caches) {
            DiskCache cache = caches.get(name);
            if (cache == null) {
                cache = new DiskCache(new File(baseDir(false), name));
                caches.put(name, cache);
            }
            return cache;
        }
    }

    static File baseDir(boolean keep) {
        Context context = CommonUtils.getContext();
        if (context != null) {
            return keep ? context.getFilesDir() : context.getCacheDir();
        }
        return new File(System.getProperty("java.io.tmpdir"), "ixtebex-cache");
    }

    /**
     * Stores value under key. seconds is how long it stays valid; 0 or less keeps it until
     * replaced. A null value removes the entry.
     */
    public synchronized void put(String key, String value, int seconds) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        long expiry = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        if (!dir.exists() && !dir.mkdirs()) {
            BoxLog.error("DiskCache", "cannot make " + dir);
            return;
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeLong(expiry);
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            BoxLog.error("DiskCache", "write failed: " + e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * The value stored under key, or null when there is none or it has expired.
     */
    public synchronized String get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expiry = in.readLong();
            if (expiry > 0 && expiry < System.currentTimeMillis()) {
                in.close();
                file.delete();
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            BoxLog.error("DiskCache", "read failed: " + e);
            return null;
        }
    }

    public synchronized void remove(String key) {
        if (key != null) {
            fileOf(key).delete();
        }
    }

    private File fileOf(String key) {
        return new File(dir, hash(key));
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
