/*
 * Event carrying a Moment with accompanying text and an int position, all set by the constructor.
 */
package com.yy.bivideowallpaper.ebevent;

import com.yy.bivideowallpaper.wup.VZM.Moment;

public class MomentEvent {
    public Moment moment;

    public String text;
    public int position;

    public MomentEvent(Moment item, int videoId, String text, int position) {
        this.moment = item;
        this.text = text;
        this.position = position;
    }
}
