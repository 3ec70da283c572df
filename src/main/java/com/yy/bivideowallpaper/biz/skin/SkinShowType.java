/*
 * Holds a source-retained annotation type, SkinType, that declares no elements.
 */
package com.yy.bivideowallpaper.biz.skin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SkinShowType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkinType {

    }
}
