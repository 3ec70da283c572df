/*
 * Holds one ad entry: image, category id, position and link; AD_DESKTOP_ID is a shared string key
 * constant.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class GetAdvertisementInfoRsp implements Serializable {
    public String img;

    public String cateId;

    public int position;

    public String url;

    public static final String AD_DESKTOP_ID = "ad_desktop_id";
}
