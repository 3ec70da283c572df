/*
 * Computes MD5 digests as hex strings: md5 hashes a string's bytes, and md5File hashes a file's
 * contents by streaming it in 1024-byte chunks.
 */
package com.duowan.bi.bibaselib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Hashes cc.getBytes() in the platform default charset; a null cc throws NullPointerException,
     * which is not caught.
     */
    public static String md5(String cc) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");//如果想使用SHA-1或SHA-256，则传入SHA-1,SHA-256
            digest.update(cc.getBytes());
            byte[] b = digest.digest();
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                int a = b[i] , d;
                // Maps a signed byte to 0..255, so -1 becomes 255 and is appended as "ff".
                if (a < 0) {
                    d = 256 + a;
                } else {
                    d = a;
                }
                buf.append(Integer.toHexString(d));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5File(File file) {
        // Returns null for a missing path or a directory; a null file throws.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Open or read failures return null, and the finally block still closes the stream.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
        // always 32 hex characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
