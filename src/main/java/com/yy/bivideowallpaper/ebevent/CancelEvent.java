/*
 * Field-less event class whose type alone is the whole message.
 */
package com.yy.bivideowallpaper.ebevent;

public class CancelEvent {

}
