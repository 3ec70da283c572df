package com.duowan.bi.videocropper.media;

/**
 * Checks of the reference counting (RefCounted): a broken count is a programming error.
 */
final class SplashFlashManager {

    private SplashFlashManager() {
    }

    static void checkEqual(int expected, int actual) {
        if (expected != actual) {
            throw new IllegalStateException("expected " + expected + " but was " + actual);
        }
    }

    static void checkGreater(int value, int bound) {
        if (value <= bound) {
            throw new IllegalStateException(value + " is not greater than " + bound);
        }
    }
}
