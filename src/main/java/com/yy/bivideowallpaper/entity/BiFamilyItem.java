/*
 * Holds one app listing entry as public strings: name, images, description, website, package, jump
 * link, category and function text.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class BiFamilyItem implements Serializable {
    public String app_name;
    public String app_img;
    public String app_desc;
    public String official_website;
    public String app_package;
    public String jump_url;
    public String cate_name;
    public String card_img;
    public String function;
}
