/*
 * Holds a key with start and end indexes and a replacement value.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class ServerEffectKeys implements Serializable  {
    public String key;
    public int start_index;
    public int end_index;
    public String replace_value;
}
