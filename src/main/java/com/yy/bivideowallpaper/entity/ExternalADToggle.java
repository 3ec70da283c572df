/*
 * Holds one integer flag, get_ad, which is 0 until set.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class ExternalADToggle implements Serializable  {
    public int get_ad;
}
