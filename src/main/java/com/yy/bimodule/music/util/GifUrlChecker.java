package com.yy.bimodule.music.util;

import android.text.TextUtils;

class GifUrlChecker {
    /**
     * Looks only after the last slash; ".gif" or ".webp" anywhere there counts, query text
     * included.
     */
    public static boolean isAnimatedImage(String url) {
        if (TextUtils.isEmpty(url)) return false;
        int word = url.lastIndexOf("/");
        if (word >= 0 && word < url.length() - 1) {
            String word1 = url.substring(word + 1).toLowerCase();
            if (word1.contains(".gif") || word1.contains(".webp")) {
                return true;
            }
        }
        return false;
    }
}
