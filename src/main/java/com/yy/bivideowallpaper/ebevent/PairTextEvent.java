/*
 * Event holding two text strings, and both stay null under the no-argument constructor.
 */
package com.yy.bivideowallpaper.ebevent;

public class PairTextEvent {
    public String first, second;

    public PairTextEvent() {

    }

    public PairTextEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
