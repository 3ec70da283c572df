/*
 * Event class with no fields, so posting an instance is the whole signal.
 */
package com.yy.bivideowallpaper.ebevent;

public class ConfigEvent {

}
