/*
 * Serializable share payload carried in an Intent extra; ShareActivity reads url, title,
 * description and imageUrl, which start as empty strings.
 */
package com.yy.bivideowallpaper.share;

import java.io.File;
import java.io.Serializable;

public class ShareExtra implements Serializable {
    public long momId;

    public int src;

    public String path;

    public int deliverTime;

    public String title = "";

    public String description = "";

    public String imageUrl = "";

    public String url = "";

    public File file = null;
}
