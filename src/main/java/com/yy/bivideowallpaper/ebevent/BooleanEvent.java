/*
 * Event object built from a boolean argument that keeps no fields.
 */
package com.yy.bivideowallpaper.ebevent;

public class BooleanEvent {
    public BooleanEvent(boolean flag) {

    }
}
