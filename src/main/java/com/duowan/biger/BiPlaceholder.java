/*
 * Declares an empty final class with no members of its own.
 */
package com.duowan.biger;

public final class BiPlaceholder {
}
