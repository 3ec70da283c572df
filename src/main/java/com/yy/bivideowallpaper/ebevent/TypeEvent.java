/*
 * Event carrying a single int type that is set at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class TypeEvent {
    public TypeEvent(int type) {
        this.type = type;
    }

    public int type;
}
