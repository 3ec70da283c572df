/*
 * Declares a public, non-final class that has no members of its own.
 */
package com.yy.bivideowallpaper;

public class ReservedStub {
}
