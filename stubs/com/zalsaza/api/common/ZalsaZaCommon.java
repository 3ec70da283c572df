// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.common;

/** Loads the SDK; the stand-in has no native libraries to load. */
public final class ZalsaZaCommon {

    private ZalsaZaCommon() {
    }

    public static void init() {
    }
}
