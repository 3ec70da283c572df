/*
 * Event carrying one text string given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
