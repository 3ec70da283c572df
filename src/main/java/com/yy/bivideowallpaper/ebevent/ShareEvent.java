/*
 * Event class with no fields, so its type alone is the signal.
 */
package com.yy.bivideowallpaper.ebevent;

public class ShareEvent {

}
