package com.yy.platform.loginlite.utils;

/** Result codes that services send as text. */
public final class CodeUtils {
    private CodeUtils() {
    }

    /** The code as a number, or fallback when it is not one. */
    public static int parseCode(String code, int fallback) {
        try {
            return Integer.parseInt(code.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
