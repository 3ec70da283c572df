package com.yy.bivideowallpaper.util;

/**
 * Addresses of the upload servers: pictures and videos of moments and comments, and videos to
 * share.
 */
public class UploadResourceUtil {

    public enum ResType {
        PICTURE("pic"),
        VIDEO("video");

        private final String value;

        ResType(String value) {
            this.value = value;
        }
    }

    /**
     * The upload address of a user's resources of the given type.
     */
    public static String getUploadUrl(long uid, ResType type) {
        return "http://upload.example/uploader_bi.php?uid=" + uid + "&type=" + type.value;
    }

    /**
     * The upload address of a video to share.
     */
    public static String getVideoUploadUrl() {
        return "http://videoupload.example/upload_video.php";
    }
}
