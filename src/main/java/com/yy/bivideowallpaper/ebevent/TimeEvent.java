package com.yy.bivideowallpaper.ebevent;

public class TimeEvent {
    public TimeEvent(long momId, String loginType, String label) {
        // Only the first argument is kept, in momId.
        this.momId = momId;
    }

    public long momId;
}
