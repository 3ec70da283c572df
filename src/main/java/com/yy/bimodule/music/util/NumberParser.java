package com.yy.bimodule.music.util;

public class NumberParser {
    /**
     * Parses a long, returning the fallback when the text is null or not a valid long.
     */
    public static long parseLongOr(String content, long sub) {
        try {
            // Out-of-range text such as "9223372036854775808" also falls back.
            return content != null ? Long.parseLong(content) : sub;
        } catch (Exception e) {
            e.printStackTrace();
            return sub;
        }
    }
}
