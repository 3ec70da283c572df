package com.yy.bivideowallpaper.ebevent;

/**
 * Marker event with no fields: a moment was posted.
 */
public class PostMomentEvent {

}
