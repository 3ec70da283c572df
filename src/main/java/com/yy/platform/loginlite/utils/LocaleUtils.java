package com.yy.platform.loginlite.utils;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The system language as language-country in lowercase, e.g. "zh-cn". */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return (locale.getLanguage() + (country.isEmpty() ? "" : "-" + country)).toLowerCase(Locale.ROOT);
    }
}
