/*
 * Event carrying one boolean flag given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class FlagEvent {
    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean flag;
}
