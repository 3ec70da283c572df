/*
 * Field-less event class, so the type itself is the signal.
 */
package com.yy.bivideowallpaper.ebevent;

public class RetryEvent {

}
