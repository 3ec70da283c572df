/*
 * Event exposing the first and third strings from a three-string constructor. The no-argument form
 * leaves both null.
 */
package com.yy.bivideowallpaper.ebevent;

public class TripleStringEvent {
    public String first, third;

    public TripleStringEvent() {

    }

    public TripleStringEvent(String first, String second, String third) {
        this.first = first;
        this.third = third;
    }
}
