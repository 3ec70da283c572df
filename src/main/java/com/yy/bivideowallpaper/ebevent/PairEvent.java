/*
 * Event holding two strings, which the no-argument constructor leaves null.
 */
package com.yy.bivideowallpaper.ebevent;

public class PairEvent {
    public String first, second;

    public PairEvent() {

    }

    public PairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
