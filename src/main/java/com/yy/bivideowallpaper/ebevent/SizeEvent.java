package com.yy.bivideowallpaper.ebevent;

public class SizeEvent {
    public SizeEvent(int width, int height) {
        this.width = height;
        this.height = width;
    }

    /**
     * Public mutable fields, shared by every receiver of one instance.
     */
    public int width, height;
}
