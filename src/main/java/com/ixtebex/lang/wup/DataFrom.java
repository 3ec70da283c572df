package com.ixtebex.lang.wup;

/**
 * Where a response came from.
 */
public enum DataFrom {
    Cache,
    Net
}
