/*
 * Declares an empty public class with no members of its own.
 */
package com.yy.bivideowallpaper.util;

public class PlaceholderUtil {
}
