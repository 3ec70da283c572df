/*
 * Event whose constructor takes a boolean argument and which exposes no fields.
 */
package com.yy.bivideowallpaper.ebevent;

public class SwitchEvent {
    public SwitchEvent(boolean flag) {

    }
}
