package com.yy.bivideowallpaper.ebevent;

public class CountTimeEvent {
    public CountTimeEvent(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public CountTimeEvent(int source, int type, long time) {
        // source is dropped, so this behaves exactly like the two-arg form.
        this(type, time);
    }

    public int type;
    public long time;
}
