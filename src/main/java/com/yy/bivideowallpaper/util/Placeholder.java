/*
 * Empty public class that declares no members.
 */
package com.yy.bivideowallpaper.util;

public class Placeholder {
}
