/*
 * Static helpers that read app and device identity (package info, the analytics device id, a
 * User-Agent and a version-and-channel tag) and that build or resolve image URLs, including a
 * lookup in Fresco's main disk cache. getUserAgent and getAppInfo compute their value once and
 * keep it in static fields, so every later call returns that first result, even an empty one
 * produced by a failure. getDeviceId and getHdid2 both reach the same SDK call and map null to an
 * empty string.
 */
package com.yy.bivideowallpaper.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import base.common.app.AppContextProvider;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.yy.bivideowallpaper.BivwApplication;
import com.yy.hiidostatis.api.HiidoSDK;

import java.io.File;
import java.util.Random;

import org.json.JSONObject;

/**
 * 应用内工具类
 */
public class AppUtils {

    /**
     * 生成随机数
     */
    public static int randomInt(int min, int max) {
        // Both ends are inclusive: randomInt(3, 5) calls nextInt(3) and adds 3, giving 3, 4 or 5;
        // a max below min makes the bound non-positive and nextInt throws.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * 获取设备id
     */
    private static String fetchHdid() {
        String hdid = HiidoSDK.instance().getHdid(AppContextUtils.getAppContext());
        // The SDK may return null; callers always get a non-null string, empty when no id is
        // known.
        if (hdid == null) {
            hdid = "";
        }
        return hdid;
    }

    public static String getHdid2() {
        String hdid = HiidoSDK.instance().getHdid(AppContextUtils.getAppContext());
        if (hdid == null) {
            hdid = "";
        }
        return hdid;
    }

    public static PackageInfo getPackageInfo() {
        // Returns null instead of throwing when the lookup fails, so callers must check the
        // result.
        try {
            Application application = AppContextProvider.getApplication();
            PackageManager pm = application.getPackageManager();
            return pm.getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取当前应用的UserAgent字串
     */
    private static String userAgent = null;

    public static String getUserAgent() {
        // The first computed value is kept in userAgent for the life of the process.
        if (userAgent != null) {
            return userAgent;
        }

        String agent = "";
        // WebSettings.getDefaultUserAgent exists from API 17; older releases and any exception
        // from it fall back to the JVM's http.agent property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                agent = WebSettings.getDefaultUserAgent(AppContextUtils.getAppContext());
            } catch (Exception e) {
                agent = System.getProperty("http.agent");
            }
        } else {
            agent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = agent.length(); i < length; i++) {
            char c = agent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        userAgent = sb.toString();
        return userAgent;
    }

    public static String appInfo = null;

    /**
     * 获取当前apk信息
     */
    public static String getAppInfo() {
        // Cached after the first call; a failed attempt caches an empty string, so later calls do
        // not retry.
        if (appInfo != null) {
            return appInfo;
        }

        try {
            PackageInfo info = getPackageInfo();
            StringBuilder sb = new StringBuilder();
            // Produces vzm&<versionName>&adr, with &<channel> added when UMENG_CHANNEL meta-data
            // is non-empty; version 1.2.0 with channel x gives vzm&1.2.0&adr&x.
            sb.append("vzm");
            sb.append("&");
            sb.append(info.versionName);
            sb.append("&");
            sb.append("adr");
            ApplicationInfo ai = BivwApplication.getInstance().getPackageManager().getApplicationInfo(BivwApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            String channel = ai.metaData.getString("UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                sb.append("&");
                sb.append(channel);
            }
            appInfo = sb.toString();
        } catch (Exception e) {
            // Any failure, including a null package info or an absent meta-data bundle, ends here.
            appInfo = "";
        }

        return appInfo;
    }

    /**
     * 拼装默认图片地址
     */
    public static String buildPicUrl(String picInfo) {
        String picUrl = null;
        try {
            // Expects JSON with pic, width and height: {"pic":"a.jpg","width":720,"height":1280}
            // yields a.jpg?w=720&h=1280, and malformed input or a missing key returns null.
            JSONObject jsonObject = new JSONObject(picInfo);
            picUrl = jsonObject.getString("pic") + "?w=" + jsonObject.getString("width") + "&h=" + jsonObject.getString("height");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picUrl;
    }


    /**
     * 从cache中取数据
     */
    public static File getCachedFile(String url) {
        File cacheFile = null;
        // Derives the encoded cache key for the URL and looks it up in the main disk cache;
        // returns null when no request can be built or nothing is cached.
        ImageRequest mImageRequest = ImageRequest.fromUri(url);
        if (mImageRequest != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(mImageRequest, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                // The cast assumes the main file cache hands back file-backed resources.
                cacheFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return cacheFile;
    }

    public static String getDeviceId() {
        // Same value as getHdid2.
        return fetchHdid();
    }

}
