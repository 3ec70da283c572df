package com.yy.bivideowallpaper.ebevent;

public class TimeEvent {
    public TimeEvent(long id, String loginType, String label) {
        // Only the first argument is kept, in time.
        this.time = id;
    }

    public long time;
}
