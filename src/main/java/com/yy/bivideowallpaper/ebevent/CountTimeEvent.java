/*
 * Event holding a type and a uid, where the three-argument constructor delegates to the
 * two-argument one.
 */
package com.yy.bivideowallpaper.ebevent;

public class CountTimeEvent {
    public CountTimeEvent(int type, long uid) {
        this.type = type;
        this.uid = uid;
    }

    public CountTimeEvent(int source, int type, long uid) {
        this(type, uid);
    }

    public int type;
    public long uid;
}
