/*
 * Maps a few MIME types to file extensions with a leading dot, filling a static HashMap on the
 * first lookup.
 */
package com.yy.bivideowallpaper.util;

import java.util.HashMap;
import java.util.Map;

public class MimeExtensions {

    private static boolean initialized = false;
    private static Map<String, String> mimeToExt = new HashMap<>();

    private static void initMap() {
        // The flag is set before the puts, so later calls skip the fill.
        if (initialized) {
            return;
        }
        initialized = true;
        mimeToExt.put("application/vnd.android.package-archive", "apk");
        mimeToExt.put("text/xml", "xml");
        mimeToExt.put("video/mpeg4", "mp4");
        mimeToExt.put("image/jpeg", "jpeg");
        mimeToExt.put("application/msword", "doc");
        mimeToExt.put("image/jpeg", "jpg");
        mimeToExt.put("audio/mp3", "mp3");
        mimeToExt.put("application/pdf", "pdf");
        mimeToExt.put("image/png", "png");
    }

    /**
     * Returns the extension with a dot, e.g. "image/png" gives ".png"; an unknown or null type
     * gives null.
     */
    public static String getExtension(String mimeType) {
        initMap();
        String extension = mimeToExt.get(mimeType);
        return extension != null ? "." + extension : extension;
    }
}
