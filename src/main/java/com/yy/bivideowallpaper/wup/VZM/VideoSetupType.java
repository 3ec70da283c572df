/*
 * Creates three named video-setup constants when the class loads and stores each in a private
 * array at its index; toString returns the name.
 */
package com.yy.bivideowallpaper.wup.VZM;

public final class VideoSetupType {

    private static VideoSetupType[] values = new VideoSetupType[3];

    static {
        // Values run 1 to 3, each one above its index.
        new VideoSetupType(0, 1, "E_VIDEO_SETUP_TYPE_DESKTOP");
        new VideoSetupType(1, 2, "E_VIDEO_SETUP_TYPE_SCREEN_LOCK");
        new VideoSetupType(2, 3, "E_VIDEO_SETUP_TYPE_TRANS_SHOW");
    }

    private String name = new String();

    private VideoSetupType(int index, int value, String name) {
        this.name = name;
        values[index] = this;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
