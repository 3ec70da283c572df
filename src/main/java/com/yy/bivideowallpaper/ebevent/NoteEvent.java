/*
 * Event carrying one text string given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class NoteEvent {
    public String text;

    public NoteEvent(String text) {
        this.text = text;
    }
}
