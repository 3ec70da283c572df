/*
 * Event with one public int count that stays zero until the sender assigns it.
 */
package com.yy.bivideowallpaper.ebevent;

public class CountEvent {
    public int count;
}
