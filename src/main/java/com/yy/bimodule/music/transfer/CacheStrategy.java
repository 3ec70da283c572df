/*
 * Holds an empty annotation type that is kept only in source and declares no values.
 */
package com.yy.bimodule.music.transfer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheStrategy {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheStrategyType{}

}
