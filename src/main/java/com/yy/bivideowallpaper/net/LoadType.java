/*
 * Load modes, ranging from first entry and the pull gestures to cache-first and cache-only
 * loading.
 */
package com.yy.bivideowallpaper.net;

public enum LoadType {
    FIRST_IN,
    PULL_DOWN,
    PULL_UP,
    CACHE_PRIORITY,
    ONLY_CACHE,
}
