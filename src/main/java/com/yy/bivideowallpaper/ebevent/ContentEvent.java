/*
 * Event carrying one content string, stored exactly as passed.
 */
package com.yy.bivideowallpaper.ebevent;

public class ContentEvent {
    public ContentEvent(String content) {
        this.content = content;
    }

    public String content;
}
