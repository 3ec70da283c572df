/*
 * Returns the MD5 digest of a string as lowercase hex, or an empty string for null or empty input
 * or when MD5 is unavailable.
 */
package com.yy.bimodule.music.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] bytes = md5.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking widens a byte such as -1 to 255, so it prints as ff rather than a
                // sign-extended ffffffff.
                String temp = Integer.toHexString(b & 0xff);
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
