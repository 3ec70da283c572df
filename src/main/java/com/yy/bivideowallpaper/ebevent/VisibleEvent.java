/*
 * Event holding a visible flag, which the no-argument constructor sets to false.
 */
package com.yy.bivideowallpaper.ebevent;

public class VisibleEvent {
    public VisibleEvent() {
        visible = false;
    }

    public VisibleEvent(boolean visible) {
        this.visible = visible;
    }
    public boolean visible;
}
