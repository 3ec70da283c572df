/*
 * Event carrying one long id given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class IdEvent {
    public IdEvent(long id) {
        this.id = id;
    }

    public long id;
}
