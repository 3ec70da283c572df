/*
 * Manages image and skin-material files on disk. It looks up Fresco's main disk cache by URL,
 * names local copies by the URL's MD5 inside the translucent-image cache directory, and loads
 * images into a SimpleDraweeView with optional listeners. It also unpacks skin zips in one of two
 * ways: it decodes every entry into an in-memory Bitmap list, with entries whose names contain
 * "back" placed first, or it extracts the zip once into a folder named after it and reuses that
 * folder. getOrFetchCachedFile combines the disk lookup with a forced reload through loadImage and
 * evictAndReload.
 */
package com.yy.bivideowallpaper.biz.skin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duowan.bi.bibaselib.util.DebugLog;
import com.duowan.bi.bibaselib.util.Md5Util;
import com.duowan.bi.bibaselib.util.ZipUtil;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixtebex.lang.utils.TaskExecutor;
import com.umeng.analytics.MobclickAgent;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.skin.view.SkinShowUtils;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FP;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.FrescoImageLoader;
import com.yy.bivideowallpaper.util.UrlStringUtils;
import com.yy.bivideowallpaper.view.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SkinShowResourceCache {

    /**
     * It first looks in the disk cache. On a miss, and only if a view is given, it reloads the
     * image into that view and looks again. The second lookup succeeds only if the reload has
     * already written the file when loadImage returns; otherwise the result is null.
     */
    public static File getOrFetchCachedFile(SimpleDraweeView imageView, String url) {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            file = findCachedFile(url);
            if (file == null && imageView != null) {
                loadImage(imageView, url);
                file = findCachedFile(url);
            }
        }
        return file;
    }

    public static File findCachedFile(String url) {
        // ImageRequest.fromUri returns null for a null or empty string, which leaves the result
        // null.
        final ImageRequest imageRequest = ImageRequest.fromUri(url);
        File localFile = null;

        if (imageRequest != null) {
            // Builds the encoded-image key the pipeline uses for this request, so the lookup finds
            // the bytes Fresco stored for this URL.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest,
                    null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                    cacheKey);

            if (resource != null) {
                // The cast relies on the main file cache returning file-backed resources.
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }

        return localFile;
    }

    /**
     * Only computes the path; unlike getCacheFileByUrl, it creates nothing. If the directory is
     * null, File treats the name as a bare relative path.
     */
    public static File getCacheFile(String url) {
        String fileName = getCacheFileName(url);

        File file;
        try {
            File parent = getTranslucentImgDir();
            file = new File(parent, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * The argument is a local file path. Only the image bounds are decoded; Android reports -1 for
     * both sizes when the file can't be decoded.
     */
    public static int[] getBitmapSize(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(url, options); // 此时返回bm为空

        int[] wx_wh = new int[]{options.outWidth, options.outHeight};
        DebugLog.logObject("bitmap Width x Height==>" + wx_wh[0] + "xxx" + wx_wh[1]);
        return wx_wh;
    }

    public static void loadImageWithListener(@NonNull final SimpleDraweeView imageView, @NonNull String url
            , final ControllerListener controllerListener) {
        ControllerListener _controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // A null imageInfo shows the load-failure warning and records an analytics event,
                // but the caller's listener is not told at all.
                if (imageInfo == null) {
                    ToastHelper.showWarning("加载失败，请重新生成");
                    MobclickAgent.onEvent(imageView.getContext(), "NormalResultImgFail");
                    return;
                }
                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();
                System.out.println("onFinalImageSet size:" + w + "x" + h);
                if (controllerListener != null) {
                    controllerListener.onFinalImageSet(id, imageInfo, anim);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                ToastHelper.showWarning("加载失败，请重新生成");
                MobclickAgent.onEvent(imageView.getContext(), "NormalResultImgFail");
                System.out.println("onFailure:" +throwable);
                if (controllerListener != null) {
                    controllerListener.onFailure(id, throwable);
                }
            }
        };

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one.
        PipelineDraweeControllerBuilder ctrlBuilder = builder.setUri(url)
                .setOldController(imageView.getController());

        imageView.setController(ctrlBuilder
                .setControllerListener(_controllerListener)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * The URL is always evicted from every cache first, so each call fetches the image again.
     */
    public static void loadImage(SimpleDraweeView imageView, String url) {
        evictAndReload(imageView, Uri.parse(url));
    }

    /**
     * With a missing or null src, the callback gets false immediately on the calling thread, and
     * nothing happens when the callback is also null.
     */
    public static void copyFileAsync(File src, File dest, TaskExecutor.Callback<Boolean> callback) {
        if (src != null && src.exists()) {
            FileUtils.copyFileAsync(src, dest, callback);
        } else if (callback != null) {
            callback.onCallback(false);
        }
    }

    /**
     * The same URL always gives the same name, and any change to the URL, even in its query, gives
     * a different one.
     */
    public static String getCacheFileName(String url) {
        String ext = UrlStringUtils.getFileExtension(url);
        return Md5Util.md5(url) + ext;
    }

    /**
     * Returns null for an empty name or when openZipFile returns null. When an entry fails
     * partway, the error is printed and the bitmaps decoded so far are returned.
     */
    public static ArrayList<Bitmap> unzipBitmaps(String zipFileName) {
        if (TextUtils.isEmpty(zipFileName)) {
            return null;
        }

        ArrayList<Bitmap> bitmaps = null;
        InputStream is = null;

        ZipFile zipFile = null;
        try {
            zipFile = SkinShowUtils.openZipFile(zipFileName);

            if (zipFile != null) {
                bitmaps = new ArrayList();
                Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                if (zipEntries != null) {
                    while (zipEntries.hasMoreElements()) {
                        ZipEntry zipEntry = zipEntries.nextElement();
                        is = zipFile.getInputStream(zipEntry);
                        // decodeStream returns null for data it can't decode, so non-image entries
                        // add null elements to the list.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        // Each matching entry is inserted at index 0. For entries a, back1, b,
                        // back2 in that order, the result is [back2, back1, a, b].
                        if (zipEntry.getName().toLowerCase().contains("back")) {
                            bitmaps.add(0, bitmap);
                        } else {
                            bitmaps.add(bitmap);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Closes a stream left open when reading an entry fails.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmaps;
    }

    /**
     * 获取解压后的文件列表
     *
     * @return 文件列表
     */
    public static File[] listUnzippedFiles(String zipPath) {
        try {
            // Returns null when the folder is missing or on any exception. listFiles also returns
            // null when the path isn't a directory.
            File outputFile = SkinShowUtils.getCachedSkinFile(unzipFolderName(zipPath));
            if (outputFile != null && outputFile.exists()) {
                return outputFile.listFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The zip's name without its extension: its folder sits beside the zip in the skin cache.
     */
    private static String unzipFolderName(String zipPath) {
        // Cuts from the end as many characters as getFileExtension returns for the name; with an
        // empty extension the whole name is kept.
        String name = UrlStringUtils.getFileName(zipPath);
        return name.substring(0, name.length() - UrlStringUtils.getFileExtension(name).length());
    }

    /**
     * Clears the memory cache, the disk cache and then all caches for this URI, then loads it into
     * the view through FrescoImageLoader.
     */
    public static void evictAndReload(SimpleDraweeView imageView, Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        FrescoImageLoader.loadImage(imageView, uri.toString());
    }


    /**
     * Same name as getCacheFile, but createCacheFile also creates an empty file when none exists.
     */
    public static File getCacheFileByUrl(String url) {
        String fileName = getCacheFileName(url);
        return createCacheFile(fileName);
    }

    /**
     * The result of mkdirs is not checked, so the returned directory may still not exist. Any
     * exception gives null.
     */
    public static File getTranslucentImgDir() {
        File parent;
        try {
            parent = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.TRANSLUCENT_IMG);
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            parent = null;
        }

        return parent;
    }

    /**
     * With a null directory, the file is created relative to the process's working directory. A
     * failed createNewFile is only printed and the File is still returned, so callers must check
     * exists().
     */
    @Nullable
    public static File createCacheFile(String fileName) {
        File parent;
        File file = null;
        try {
            parent = getTranslucentImgDir();
            file = new File(parent, fileName);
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


    /**
     * 解压指定布局素材
     *
     * @param zipPath  需要解压的zip文件的路径
     * @param callback 回调
     */
    public static void unzipMaterial(final String zipPath, TaskExecutor.Callback2<Boolean, List<File>> callback) {

        // The work runs through TaskExecutor.execute, and every path, including the missing-folder
        // one, reports through invokeCallback.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                File outputDir = SkinShowUtils.getCachedSkinFile(unzipFolderName(zipPath));

                if (outputDir == null) {
                    // A null folder is treated as storage being unavailable.
                    ToastHelper.showWarningRes(R.string.check_sd_card);
                    TaskExecutor.invokeCallback(callback, false, null);
                    return;
                }

                DebugLog.logObject("Unzip outputFile =>" + outputDir.getAbsolutePath());

                // Extraction happens only when the folder has no files. Otherwise the existing
                // files are returned unchecked, so a zip with the same file name is always served
                // from its earlier extraction.
                if (FP.isEmptyArray(outputDir.listFiles())) {
                    try {
                        ZipUtil.unzip(zipPath, outputDir.getAbsolutePath());

                        DebugLog.logObject("素材解压成功");

                        TaskExecutor.invokeCallback(callback, true, Arrays.asList(outputDir.listFiles()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.logObject("素材解压失败");

                        TaskExecutor.invokeCallback(callback, false, null);
                    }
                } else {
                    TaskExecutor.invokeCallback(callback, true, Arrays.asList(outputDir.listFiles()));
                }
            }
        });
    }
}
