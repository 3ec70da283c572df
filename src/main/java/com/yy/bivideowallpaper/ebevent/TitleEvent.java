/*
 * Event carrying one title text string given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class TitleEvent {
    public String text;

    public TitleEvent(String text) {
        this.text = text;
    }
}
