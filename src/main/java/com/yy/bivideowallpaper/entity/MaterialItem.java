/*
 * Describes one material item: video URLs and covers, form definitions, share data, toast prompts,
 * price, and lock and payment flags. Two helpers decode flags. isPayLock tests bit 64 of
 * bi_required. isShowPayWithMemberDialog tests show_toast == 1.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;
import java.util.List;

public class MaterialItem implements Serializable {

    public String videoUrl;
    public String videoCover;
    public String videoDynamicCover;
    public String videoBlurCover;
    public String videoName;
    public String videoPreviewUrl;
    public String bi_name;
    public String server;
    public long goods_id;
    public List<FormItem> form;
    public int withMusic;
    public int duration;
    public double size;
    public String type;

    public long lastModifyTime;//最近一次修改时间戳

    public SocialShare social_share;

    public String desktopId;
    public String cateId;

    public boolean isSelected;

    public String bi_id;
    public String bi_preview_video;
    public String bi_preview_img;
    public String bi_img;
    public String bi_cate_type;
    public String price;

    public List<ToastItem> toast;

    public int show_toast;

    public List<FormItem> bi_form;
    public String bi_submit_name;

    //0x0040(64 是否锁, 1锁定)
    public int bi_required;

    public int need_payment;

    /**
     * Tests only bit 0x40, so bi_required = 65 gives true and bi_required = 1 gives false.
     */
    public boolean isPayLock() {
        return (bi_required & 64) != 0;
    }

    public boolean isShowPayWithMemberDialog() {
        return (show_toast == 1);
    }

    /**
     * Prints only videoUrl followed by a newline.
     */
    public String toString() {
        return videoUrl + "\n" ;
    }

    public int adDataPosition;
}
