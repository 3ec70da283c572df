/*
 * Guesses from the text after the last slash whether a URL is an animated image. The match is
 * case-insensitive, and .gif or .webp may appear anywhere in that text, query included.
 */
package com.yy.bimodule.music.util;

import android.text.TextUtils;

class GifUrlChecker {
    public static boolean isAnimatedImage(String url) {
        if (TextUtils.isEmpty(url)) return false;
        int lastSlash = url.lastIndexOf("/");
        // With no slash, or a trailing slash, there is nothing to test, so the result is false.
        if (lastSlash >= 0 && lastSlash < url.length() - 1) {
            String lastSegment = url.substring(lastSlash + 1).toLowerCase();
            if (lastSegment.contains(".gif") || lastSegment.contains(".webp")) {
                return true;
            }
        }
        return false;
    }
}
