/*
 * Copies the bi_ prefixed fields of custom-category materials into the generic desktopId,
 * videoName, videoUrl and videoPreviewUrl fields. It edits the objects in place and returns the
 * same list or item it was given, or null when it was given null.
 */
package com.yy.bivideowallpaper.preview.material;

import com.yy.bivideowallpaper.entity.MaterialItem;

import java.util.List;

public class MaterialItemNormalizer {


    public static List<MaterialItem> normalizeItems(List<MaterialItem> items) {

        if (items != null) {
            // Null elements are skipped, and items of other categories pass through unchanged.
            for (int i = 0; i < items.size(); i++) {
                MaterialItem item = items.get(i);
                if (item != null) {
                    if ("customizecategorymaterial".equals(item.cateId)) {
                        item.desktopId = item.bi_id;
                        item.videoName = item.bi_name;
                        // The chained assignment gives videoUrl and videoPreviewUrl the same
                        // value, bi_preview_video.
                        item.videoPreviewUrl =
                                item.videoUrl =
                                        item.bi_preview_video;
                    }
                }
            }
        }

        return items;
    }


    public static MaterialItem normalizeItem(MaterialItem item) {

        if (item != null) {
            if ("customizecategorymaterial".equals(item.cateId)) {
                item.desktopId = item.bi_id;
                item.videoName = item.bi_name;
                item.videoPreviewUrl =
                        item.videoUrl =
                                item.bi_preview_video;
            }
        }

        return item;
    }
}
