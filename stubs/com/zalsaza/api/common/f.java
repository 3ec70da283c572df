// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.api.common;

/** Prepares the SDK's player engine; the stand-in has none to prepare. */
public final class f {

    private f() {
    }

    public static void a() {
    }
}
