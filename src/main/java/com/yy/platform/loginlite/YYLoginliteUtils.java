package com.yy.platform.loginlite;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Helpers of the login SDK. */
public final class YYLoginliteUtils {
    private YYLoginliteUtils() {
    }

    /** The password's SHA-1 in lowercase hex, as the services take it. */
    public static String getPasswdSha1(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
