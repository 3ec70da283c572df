/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.yy.bivideowallpaper;

public final class ReservedMarker {

}
