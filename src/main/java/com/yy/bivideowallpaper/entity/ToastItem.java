/*
 * Holds one toast prompt: id, text, price, display price and type; TYPE_GOODS supplies the goods
 * type string.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class ToastItem implements Serializable {
    public String bi_id;
    public String toast_text;
    public String toast_price;

    public String toast_display_price;
    public static final String TYPE_GOODS = "goods";
    public String type;
}
