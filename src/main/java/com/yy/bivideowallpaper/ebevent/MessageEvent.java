/*
 * Event class with no fields, so only its type is meaningful.
 */
package com.yy.bivideowallpaper.ebevent;

public class MessageEvent {

}
