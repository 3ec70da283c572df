/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.bimodule.music;

public class MusicPlaceholder {
}
