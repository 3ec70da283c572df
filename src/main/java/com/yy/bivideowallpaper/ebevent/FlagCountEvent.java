/*
 * Event holding a flag and a count, where the one-argument constructor sets the count to zero.
 */
package com.yy.bivideowallpaper.ebevent;

public class FlagCountEvent {
    public FlagCountEvent(boolean flag) {
        this.flag = flag;
        this.count = 0;
    }

    public FlagCountEvent(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
    public boolean flag;
    public int count;
}
