/*
 * Event carrying one URL string given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class UrlEvent {
    public UrlEvent(String url) {
        this.url = url;
    }

    public String url;
}
