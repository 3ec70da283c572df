/*
 * Event carrying a locked flag that is set at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class LockEvent {
    public LockEvent(boolean locked) {
        this.locked = locked;
    }

    public boolean locked;
}
