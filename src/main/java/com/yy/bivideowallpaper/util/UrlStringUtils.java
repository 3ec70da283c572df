package com.yy.bivideowallpaper.util;

import android.net.Uri;
import android.text.TextUtils;

import com.duowan.bi.bibaselib.util.Md5Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Url string helpers: kind of url, file name and extension, query parameters, sized image urls.
 */
public class UrlStringUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** Sizes of the image service's thumbnails. */
    public enum EImgUrlSize {
        SIZE_300_300(300, 300);

        public final int width;
        public final int height;

        EImgUrlSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isNetUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isNetworkUrl(String url) {
        return isHttpUrl(url);
    }

    /**
     * True when the text is one well-formed url.
     */
    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && URL_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    private static String stripQuery(String url) {
        int cut = url.length();
        int q = url.indexOf('?');
        if (q >= 0) cut = q;
        int h = url.indexOf('#');
        if (h >= 0 && h < cut) cut = h;
        return url.substring(0, cut);
    }

    /**
     * The last path segment, without query: "http://a/b/c.mp4?x=1" gives "c.mp4".
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = stripQuery(url);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The extension of the url's file name with its dot (".jpg"), or "" when there is none.
     */
    public static String getFileExtension(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getExtension(String url) {
        return getFileExtension(url);
    }

    public static boolean isGif(String url) {
        return ".gif".equalsIgnoreCase(getFileExtension(url));
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    /**
     * A file name standing for the url: the MD5 of the url plus its extension.
     */
    public static String toFileName(String url) {
        return Md5Util.md5(url) + getFileExtension(url);
    }

    /**
     * The query parameters of a url (also of an url whose scheme is the app's own). Returns an
     * empty map for a url without them.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return params;
        }
        String query = url.substring(q + 1);
        int h = query.indexOf('#');
        if (h >= 0) {
            query = query.substring(0, h);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }

    /**
     * The template name of a moment's share url: its "template" query parameter, else the name of
     * its last path segment without extension.
     */
    public static String getTemplateName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String template = parseQueryParams(url).get("template");
        if (!TextUtils.isEmpty(template)) {
            return template;
        }
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /**
     * The url of the image in the given thumbnail size, asked of the image server as query
     * parameters. Local paths come back as they are.
     */
    public static String getSizedUrl(String url, EImgUrlSize size) {
        if (!isHttpUrl(url) || size == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + size.width + "&h=" + size.height;
    }

    /**
     * Trims the url and gives a scheme-relative url ("//host/x") the http scheme.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /**
     * The original image of a (possibly sized) image url: the url without its query.
     */
    public static String getImageUrl(String url) {
        return url == null ? null : stripQuery(url);
    }
}
