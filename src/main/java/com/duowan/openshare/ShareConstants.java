/*
 * Final constants holder for the share package; it declares no members.
 */
package com.duowan.openshare;

public final class ShareConstants {
}
