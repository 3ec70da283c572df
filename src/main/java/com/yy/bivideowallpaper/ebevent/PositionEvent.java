/*
 * Event carrying a single long id that is set at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class PositionEvent {
    public PositionEvent(long id) {
        this.id = id;
    }

    public long id;
}
