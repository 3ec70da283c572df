/*
 * Event class with no fields, so an instance's type is the whole message.
 */
package com.yy.bivideowallpaper.ebevent;

public class LogoutEvent {

}
