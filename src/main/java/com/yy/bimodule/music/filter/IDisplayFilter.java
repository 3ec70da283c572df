/*
 * Predicate deciding whether a Music2 is shown; it is Serializable so filters can be written with
 * Java object serialization.
 */
package com.yy.bimodule.music.filter;

import com.yy.bimodule.music.media.Music2;

import java.io.Serializable;

public interface IDisplayFilter extends Serializable {
    boolean isDisplay(Music2 music);
}
