/*
 * Holds one integer flag, is_on, which is 0 until set.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class SupportFullPlayRsp implements Serializable {
    public int is_on;
}
