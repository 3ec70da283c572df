/*
 * Checks text for emptiness with a skip marker, and for content made only of ASCII digits.
 */
package com.yy.bivideowallpaper.util;

import android.text.TextUtils;

public class TextCheckUtils {

    /**
     * Also treats the literal "${SKIP_FIELD}" as empty.
     */
    public static boolean isEmptyText(CharSequence text) {
        return (text == null || text.length() == 0 || text.equals("${SKIP_FIELD}"));
    }

    /**
     * Scans from the last character; only '0' to '9' pass, so "0123" is true while "-1", "1.5" and
     * "" are false.
     */
    public static boolean isDigits(String text) {
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            while (--len >= 0) {
                char c = text.charAt(len);
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
