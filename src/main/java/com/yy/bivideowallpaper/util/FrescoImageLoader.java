/*
 * Loads images into a SimpleDraweeView through the Fresco pipeline: it turns a path or URI string
 * into a Uri, limits the decode size and can blur the result. The static initializer reads the
 * screen size through AppContextUtils, so AppContextUtils.initAppContext must run before this
 * class is first used. Every public load overload calls loadImageInternal with a null listener.
 */
package com.yy.bivideowallpaper.util;

import android.net.Uri;
import android.text.TextUtils;

import image.effect.blur.gaussian.GaussianBlurPostprocessor;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoImageLoader {
    /**
     * Square size limit used by the two-argument loadImage: one third of the screen height, e.g.
     * 640 px on a screen 1920 px tall.
     */
    private static final int imageMaxSize;

    static {
        int maxWidth = DensityUtil.getScreenWidth(AppContextUtils.getAppContext());
        int maxHeight = DensityUtil.getScreenHeight(AppContextUtils.getAppContext());

        imageMaxSize = maxHeight /3;
    }

    public static void loadImage(SimpleDraweeView imageView, String uri) {
        loadImage(imageView, uri, new ResizeOptions(imageMaxSize, imageMaxSize));
    }

    /**
     * description : 加载 Res 下的图片
     */
    public static void loadResImage(SimpleDraweeView imageView, int resId) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(resId))
                .build();
        imageView.setImageURI(uri);
    }

    public static void loadImage(SimpleDraweeView imageView, String uri, ResizeOptions resizeOptions) {
        loadImageInternal(imageView, uri, resizeOptions, null, true, false);
    }


    public static void loadImage(SimpleDraweeView imageView, String uri, ResizeOptions resizeOptions, boolean isGaussian) {
        loadImageInternal(imageView, uri, resizeOptions, null, true, isGaussian);
    }


    public static Uri toUri(String uriStr) {
        return uriStr.startsWith("http") ||
                uriStr.startsWith("res://") ||
                uriStr.startsWith("asset://") ||
                uriStr.startsWith("android") ||
                uriStr.startsWith("content://") ? Uri.parse(uriStr) : Uri.fromFile(new File(uriStr));
    }

    private static void loadImageInternal(SimpleDraweeView imageView, String url, ResizeOptions resizeOptions, ControllerListener controllerListener, boolean isAutoPlayAnimation, boolean isGaussian) {
        // An empty or null url returns without touching the view, so the view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(url)) {
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(toUri(url))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(resizeOptions);

            // Blur radius is fixed at 50 and applied as a postprocessor after decoding.
            if (isGaussian) {
                //高斯模糊
                imageRequestBuilder.setPostprocessor(new GaussianBlurPostprocessor(imageView.getContext(), 50));
            }

            // Passing the old controller lets Fresco reuse it. Auto-play needs both a GIF url per
            // UrlStringUtils and the flag, which every public overload sets to true.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setOldController(imageView.getController())
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(UrlStringUtils.isGif(url) && isAutoPlayAnimation);
            imageView.setController(controllerBuilder.build());
        }
    }
}
