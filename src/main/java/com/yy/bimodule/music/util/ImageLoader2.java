/*
 * Loads images into Fresco SimpleDraweeViews. loadImage sizes the request to a square thumbnail,
 * and loadImageWithOptions takes explicit resize options. Both lead into loadImageInternal, which
 * builds an auto-rotating request and swaps it onto the view. toUri turns recognised prefixes into
 * parsed URIs and anything else into a file URI.
 */
package com.yy.bimodule.music.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import image.effect.blur.gaussian.GaussianBlurPostprocessor;

public class ImageLoader2 {

    /**
     * Computed once, from the first Context passed in, and shared by every later call; -1 marks it
     * as not yet set.
     */
    private static int thumbSize = -1;

    public static void initThumbSize(Context context){
        if (thumbSize<0){
            // One third of the screen width: a screen 1080 pixels wide gives 360.
            thumbSize = (int) (context.getResources().getDisplayMetrics().widthPixels/3f);
        }
    }

    public static void loadImage(SimpleDraweeView imageView,
                                 String url) {
        initThumbSize(imageView.getContext());
        loadImageWithOptions(imageView, url, new ResizeOptions(thumbSize,
                thumbSize));
    }

    public static void loadImageWithOptions(SimpleDraweeView imageView,
                                            String url, ResizeOptions options) {
        // Fixed flags: no listener, animation allowed, no blur.
        loadImageInternal(imageView, url, options, null,true,false);
    }

    public static Uri toUri(String url){
        // The "android" prefix also covers android.resource URIs. Any string without one of these
        // prefixes, such as /sdcard/x.jpg, becomes a file URI.
        if (url.startsWith("http")|| url.startsWith("res://")|| url.startsWith("asset://")||url.startsWith("android")||url.startsWith("content://")){
            return Uri.parse(url);
        }
        return Uri.fromFile(new File(url));
    }

    private static void loadImageInternal(SimpleDraweeView imageView,
                                          String url, ResizeOptions options,
                                          ControllerListener listener,
                                          boolean enableAnim,
                                          boolean roundEnable) {
        // A null or empty URL leaves the view's current controller untouched.
        if (!TextUtils.isEmpty(url)) {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(
                            toUri(url))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(options);
            if (roundEnable){
                // When roundEnable is set, the decoded image goes through
                // GaussianBlurPostprocessor before display.
                requestBuilder.setPostprocessor(new GaussianBlurPostprocessor(imageView.getContext(), 50));
            }
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(requestBuilder.build())
                    .setOldController(imageView.getController())
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(GifUrlChecker.isAnimatedImage(url)&&enableAnim?true:false)
                    .build();
            imageView.setController(controller);
        }
    }
}
