/*
 * Event exposing the first and third texts from its three-argument constructor, with both null
 * otherwise.
 */
package com.yy.bivideowallpaper.ebevent;

public class TripleTextEvent {
    public String first, third;

    public TripleTextEvent() {

    }

    public TripleTextEvent(String first, String second, String third) {
        this.first = first;
        this.third = third;
    }
}
