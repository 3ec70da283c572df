/*
 * Holds one string field, qq, which is null until set.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class QGroupKeyRsp implements Serializable {
    public String qq;
}
