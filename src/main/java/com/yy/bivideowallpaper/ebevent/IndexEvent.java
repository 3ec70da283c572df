/*
 * Event carrying a single int index given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class IndexEvent {
    public IndexEvent(int index) {
        this.index = index;
    }

    public int index;
}
