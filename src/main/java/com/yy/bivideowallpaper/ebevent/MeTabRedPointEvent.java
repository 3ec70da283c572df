package com.yy.bivideowallpaper.ebevent;

/**
 * Shows or hides the red dot on the "me" tab.
 */
public class MeTabRedPointEvent {
    public boolean show;

    public MeTabRedPointEvent(boolean show) {
        this.show = show;
    }
}
