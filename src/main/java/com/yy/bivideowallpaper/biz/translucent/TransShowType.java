/*
 * Holds TransType, a source-retention annotation that is dropped at compile time.
 */
package com.yy.bivideowallpaper.biz.translucent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TransShowType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransType {

    }
}
