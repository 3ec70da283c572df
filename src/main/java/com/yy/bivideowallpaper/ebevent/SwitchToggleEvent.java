package com.yy.bivideowallpaper.ebevent;

/**
 * The automatic wallpaper switch was turned on or off.
 */
public class SwitchToggleEvent {
    public boolean toggleOn;

    public SwitchToggleEvent(boolean toggleOn) {
        this.toggleOn = toggleOn;
    }
}
