/*
 * Locates and manages image files for the translucent feature in two stores: Fresco's main disk
 * cache, looked up by the pipeline's encoded cache key, and an app cache directory whose file
 * names come from the MD5 of the url plus its extension. When an image is missing from Fresco's
 * cache, getCachedFile evicts and reloads it into a drawee view, then looks again.
 * loadImageWithListener binds a url to a view through a listener that reports failures to the user
 * and to analytics before forwarding to the caller's listener. The app-directory helpers go
 * through getCacheDir, which creates the directory on demand and yields null on any exception.
 */
package com.yy.bivideowallpaper.biz.translucent;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.Md5Util;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixtebex.lang.utils.TaskExecutor;
import com.umeng.analytics.MobclickAgent;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.io.IOException;

public class TranslucentImageCache {

    /**
     * Evicts the url from Fresco's caches and loads it into the view again.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        evictImage(view, Uri.parse(url));
    }

    /**
     * Returns the Fresco disk-cache file for the url. On a miss with a non-null view, it evicts
     * and reloads the url into the view, then looks once more and returns whatever is on disk at
     * that moment, which may be null. An empty or null url gives null.
     */
    public static File getCachedFile(SimpleDraweeView view, String url) {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            file = findCachedFile(url);
            if (file == null && view != null) {
                loadImage(view, url);
                file = findCachedFile(url);
            }
        }
        return file;
    }

    /**
     * The same url always yields the same name, so reads and writes for one url meet on one file.
     * The name is the MD5 of the whole url, followed by the extension returned by UrlStringUtils.
     */
    public static String getCacheFileName(String url) {
        String ext = UrlStringUtils.getExtension(url);
        return Md5Util.md5(url) + ext;
    }

    /**
     * Returns the file of the url in Fresco's main disk cache, or null.
     */
    public static File findCachedFile(String url) {
        File file = null;
        ImageRequest request = ImageRequest.fromUri(url);
        if (request == null) {
            return null;
        }
        // Builds the key with the pipeline's default key factory and no caller context, so it
        // matches the key the pipeline used when it wrote the encoded image.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource != null) {
            // Casts to FileBinaryResource to reach the on-disk file behind the cache entry.
            file = ((FileBinaryResource) resource).getFile();
        }
        return file;
    }

    /**
     * Only builds the path inside the app cache directory and, unlike getCacheFileByUrl, does not
     * create the file. If getCacheDir returned null, java.io.File treats the name as a path
     * relative to the working directory.
     */
    public static File getCacheFile(String url) {
        String imgName = getCacheFileName(url);
        File file = null;
        try {
            File dir = getCacheDir();
            file = new File(dir, imgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void evictImage(SimpleDraweeView view, Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        // Loading right after the evictions makes the view fetch the url again rather than show a
        // copy that was already cached.
        FrescoImageLoader.loadImage(view, uri.toString());
    }

    public static File getCacheFileByUrl(String url) {
        String fileName = getCacheFileName(url);
        return getOrCreateCacheFile(fileName);
    }

    public static void loadImageWithListener(@NonNull SimpleDraweeView view, @NonNull String url, ControllerListener externalControllerListener) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // A null ImageInfo is handled like a failure: it shows a warning toast and logs
                // the NormalResultImgFail event, and the external listener is not called.
                if (imageInfo == null) {
                    ToastHelper.showWarning("加载失败，请重新生成");
                    MobclickAgent.onEvent(view.getContext(), "NormalResultImgFail");
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                System.out.println("onFinalImageSet size:" + width + "x" + height);
                if (externalControllerListener != null) {
                    externalControllerListener.onFinalImageSet(id, imageInfo, anim);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                ToastHelper.showWarning("加载失败，请重新生成");
                MobclickAgent.onEvent(view.getContext(), "NormalResultImgFail");
                System.out.println("onFailure:" + throwable);
                if (externalControllerListener != null) {
                    externalControllerListener.onFailure(id, throwable);
                }
            }
        };
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one. Animated images start playing on their own.
        DraweeController mController = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(mController);
    }

    public static void copyFileAsync(File from, File to, TaskExecutor.Callback<Boolean> callback){
        // A missing or null source reports false at once on the calling thread. Otherwise, the
        // copy and its callback are left to FileUtils.
        if(from == null || !from.exists()){
            if(callback != null){
                callback.onCallback(false);
            }
            return;
        }
        FileUtils.copyFileAsync(from, to, callback);
    }

    public static File getCacheDir() {
        try {
            File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.TRANSLUCENT_IMG);
            // The result of mkdirs is not checked, so the returned directory may still not exist.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getOrCreateCacheFile(String cacheFileName) {
        File file = null;
        try {
            File dir = getCacheDir();
            file = new File(dir, cacheFileName);
            // Creates an empty file only when none exists. An IOException is printed and the File
            // is returned anyway, so callers can't tell whether it was created.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
