/*
 * Keeps a file copy of image streams, keyed by URL. downloadStream fetches a body, cacheStream
 * copies any stream to the cache file while returning an in-memory copy, and openCachedStream
 * reads that file back. All three find the file through getCacheFile, so the same URL always maps
 * to the same file.
 */
package com.yy.bivideowallpaper.biz.respreview.view.subsampling;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.FileUtils;
import com.yy.bivideowallpaper.util.UrlStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class ImageStreamCache {

    /**
     * Reads the input to its end, writing each chunk to both the cache file and a memory buffer.
     * It returns a new stream over the buffer because the input is used up. The whole image is
     * held in memory and the input is not closed here. On any IOException the partial file is
     * closed and deleted, and the original input is returned.
     */
    public static InputStream cacheStream(String url, InputStream in) {
        File f = getCacheFile(url);
        InputStream result=in;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            ByteArrayOutputStream bytesOutputStream =new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                bytesOutputStream.write(buffer,0,len);
                fos.write(buffer, 0, len);
            }
            fos.close();
            result=new ByteArrayInputStream(bytesOutputStream.toByteArray());
            bytesOutputStream.close();
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            FileUtils.deleteFile(f);
        }
        return result;
    }

    private static String encodeKey(String url) {
        return UrlStringUtils.toFileName(url);
    }

    public static InputStream openCachedStream(String url) {
        File f = getCacheFile(url);
        if (!f.exists() || !f.isFile()) {
            return null;
        }

        try {
            return new FileInputStream(f);
        } catch (FileNotFoundException e) {
            // 文件无法打开时返回 null
        }
        return null;
    }

    /**
     * Runs a blocking GET on the shared client, so it must not be called on the main thread. On
     * success the caller owns the body stream and must close it; otherwise, or on IOException, it
     * returns null.
     */
    public static InputStream downloadStream(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = WupMaster.getHttpClient().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().byteStream();
            }
            if (response != null && response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File getCacheFile(String url) {
        File cacheDir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.AndrTempCache);
        String key = encodeKey(url);
        return new File(cacheDir, key);
    }

}
