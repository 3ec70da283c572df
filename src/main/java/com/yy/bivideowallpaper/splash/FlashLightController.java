/*
 * Minimal contract for a flash device that can only be switched on and off.
 */
package com.yy.bivideowallpaper.splash;

public interface FlashLightController {
    void on();

    void off();
}
