/*
 * Adapts the selector's ImageLoader to Fresco: every URI is loaded into the given drawee view
 * through FrescoImageLoader, resized to a square.
 */
package com.yy.bivideowallpaper.util.imageselector;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.dralavo.imageselector.ImageLoader;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.DensityUtil;
import com.yy.bivideowallpaper.util.FrescoImageLoader;

public class FrescoImageSelectorLoader implements ImageLoader {

    /**
     * Computed once at class load from the app context; a 1080-pixel-wide screen gives 360 x 360.
     */
    private static final int SAMPLE_SQUARE_SIDE = DensityUtil.getScreenWidth(AppContextUtils.getAppContext()) / 3;

    @Override
    public void displayImage(final Context context, final String uri,
            final SimpleDraweeView dv) {

        FrescoImageLoader.loadImage(dv, uri, new ResizeOptions(SAMPLE_SQUARE_SIDE, SAMPLE_SQUARE_SIDE));
    }
}
