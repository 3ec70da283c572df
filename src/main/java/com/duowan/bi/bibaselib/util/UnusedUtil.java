/*
 * Declares an empty class with no members.
 */
package com.duowan.bi.bibaselib.util;

public class UnusedUtil {
}
