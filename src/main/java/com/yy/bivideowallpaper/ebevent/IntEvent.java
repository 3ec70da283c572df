/*
 * Event carrying a single int value given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class IntEvent {
    public IntEvent(int value) {
        this.value = value;
    }

    public int value;
}
