/*
 * Event holding a time, a text and an enabled flag. The two-argument constructor leaves enabled at
 * its default of true.
 */
package com.yy.bivideowallpaper.ebevent;

public class TimedStringEvent {
    public TimedStringEvent(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public TimedStringEvent(long time, String text, boolean enabled) {
        this.time = time;
        this.text = text;
        this.enabled = enabled;
    }
    public long time;
    public String text;
    public boolean enabled = true;
}
