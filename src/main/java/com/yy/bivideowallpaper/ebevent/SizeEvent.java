/*
 * Event holding a category and a count, both ints taken from the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

public class SizeEvent {
    public SizeEvent(int category, int count) {
        this.count = count;
        this.category = category;
    }

    public int count, category;
}
