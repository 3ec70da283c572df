package com.yy.bivideowallpaper.ebevent;

/**
 * Marker event with no fields: the lock layout came to the front.
 */
public class LockLayoutResumeEvent {

}
