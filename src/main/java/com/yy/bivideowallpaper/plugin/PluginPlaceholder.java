/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.bivideowallpaper.plugin;

public class PluginPlaceholder {
}
