/*
 * Event carrying one name string given at construction.
 */
package com.yy.bivideowallpaper.ebevent;

public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
