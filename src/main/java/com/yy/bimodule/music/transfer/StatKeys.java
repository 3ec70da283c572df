/*
 * Declares no members; it is an empty interface.
 */
package com.yy.bimodule.music.transfer;

public interface StatKeys {
}
