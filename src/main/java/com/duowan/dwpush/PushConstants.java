/*
 * Declares a final class that holds no members.
 */
package com.duowan.dwpush;

public final class PushConstants {
}
