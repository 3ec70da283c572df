/*
 * Callback that receives an on/off state plus any extra arguments the caller supplies.
 */
package com.yy.bivideowallpaper.common;

public interface CommSwitchCallback {
    void onToggle(boolean on, Object... extra);
}
