/*
 * Outer class whose only member is the empty static nested class Sentinel.
 */
package com.yy.bivideowallpaper.util;

public class SentinelHolder {
    public static class Sentinel {
    }
}
