/*
 * Holds only an empty nested class; neither type declares any members.
 */
package com.yy.bivideowallpaper;

public final class ConstantsHolder {

    public static final class EmptyHolder {
    }
}
