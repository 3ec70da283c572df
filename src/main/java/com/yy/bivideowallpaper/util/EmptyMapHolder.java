/*
 * Declares no members; its static initializer runs once when the class is initialized.
 */
package com.yy.bivideowallpaper.util;

import java.util.HashMap;

public class EmptyMapHolder {
    static {
        new HashMap<>();
    }
}
