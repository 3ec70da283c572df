/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.yy.bivideowallpaper.view;

public class EmptyPlaceholder {

}
