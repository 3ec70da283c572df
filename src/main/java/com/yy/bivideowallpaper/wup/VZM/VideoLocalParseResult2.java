/*
 * Three constants are built in the static block with codes -1, 0 and 1 at indices 0, 1 and 2, so
 * each code is one less than its index. toString returns the label.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class VideoLocalParseResult2 {
    private static VideoLocalParseResult2[] values = new VideoLocalParseResult2[3];
    private String name = new String();

    static {
        new VideoLocalParseResult2(0, -1, "E_VIDEOLOCALPARSERESULT_FAILED");
        new VideoLocalParseResult2(1, 0, "E_VIDEOLOCALPARSERESULT_NONE");
        new VideoLocalParseResult2(2, 0x00000001, "E_VIDEOLOCALPARSERESULT_VIDEO_PIC");
    }

    private VideoLocalParseResult2(int index, int code, String message) {
        this.name = message;
        values[index] = this;
    }

    public String toString() {
        return this.name;
    }


}
