/*
 * Empty class with no fields or methods; it has no behaviour of its own.
 */
package com.yy.bimodule.music.media;

public class MusicPlaceholder {
}
