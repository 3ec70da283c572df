package com.duowan.bi.bibaselib;

/**
 * Bi Base Library.
 */
public final class BiBaseLib {
}
