/*
 * Same request, cache and delivery flow as GsonProtoCall, but the reply stays text: netData and
 * cacheData receive a String, either the JSON text of the data field or the whole body. Cache keys
 * use their own prefix, so they never collide with the "bi_" entries of the Gson variant for the
 * same api and suffix. Here the HTTP response is closed in a finally block on every path after
 * execute.
 */
package com.ixtebex.lang.net;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixtebex.lang.db.cache.DiskCache;
import com.yy.bivideowallpaper.net.Address.AddressPool;
import com.yy.bivideowallpaper.net.Address.AddressSelector;
import com.yy.bivideowallpaper.net.Address.ServerAddress;
import com.yy.bivideowallpaper.net.RequestMethod;
import com.ixtebex.lang.utils.BoxLog;
import com.ixtebex.lang.utils.CommonUtils;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupMaster;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于获取一个原始字符串数据 给予解析
 */
public class RawProtoCall {

    /**
     * Separate from the GsonProtoCall copy; filled once from versionName and sent as the version
     * parameter.
     */
    private static String version;

    private OkHttpClient client;

    private ProtoBase request;

    private Call call;

    private Object tag;

    /**
     * Volatile so a cancel from another thread is seen; deliver checks it only at posting time.
     */
    volatile boolean cancelled;

    public RawProtoCall(ProtoBase request) {
        this.request = request;
    }

    final void deliver(final ProtoCallback2 callback, final ProtoResult result) {
        if (callback == null || cancelled) {
            return;
        }

        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    /**
     * Blocking path with the same codes as GsonProtoCall: NO_NETWORK, REQUEST_BUILD_FAILED,
     * HTTP_FAILED, NET_EXCEPTION, else the server's code or 1.
     */
    final ProtoResult requestNet() {
        ProtoResult result = new ProtoResult(request, DataFrom.Net);

        request.configure(request.request);

        if (NetUtils.getNetType() == NetUtils.NetType.NULL) {
            result.code = ResultCode.NO_NETWORK;
            return result;
        }

        // The address taken here is the one demoted on a non-2xx status or exception.
        AddressPool addressHandler = AddressSelector.select(request.request.addressType);
        ServerAddress address = addressHandler.getCurrent();

        try {

            String api = request.request.api;
            if (TextUtils.isEmpty(api)) {
                throw new NullPointerException("协议api不能为空");
            }

            StringBuilder sb = new StringBuilder();
            sb.append("http://").append(address).append("/").append(api);

            Map<String, Object> params = request.request.getParams();
            if (TextUtils.isEmpty(version)) {
                PackageInfo packageInfo = CommonUtils.getPackageInfo();
                version = packageInfo.versionName;
            }

            // Added to the live params map, so the entries remain after the call.
            params.put("version", version);
            params.put("os", "Android");

            Request.Builder requestBuilder = new Request.Builder();
            if (tag != null) {
                requestBuilder.tag(tag);
            }
            // Keys unencoded, values URL-encoded with the default charset, joined by & in HashMap
            // order; a null value fails as REQUEST_BUILD_FAILED.
            if (RequestMethod.GET == request.request.method) {
                sb.append("?");
                boolean first = true;
                for (String key : params.keySet()) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append("&");
                    }
                    sb.append(key);
                    sb.append("=");
                    sb.append(URLEncoder.encode(params.get(key).toString()));
                }

                requestBuilder.url(sb.toString()).build();
            } else {
                Set<String> keys = params.keySet();
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (String key : keys) {
                    bodyBuilder.add(key, params.get(key).toString());
                }
                FormBody formBody = bodyBuilder.build();
                long contentLength = formBody.contentLength();
                BoxLog.d("ProtoCall", "Content-Length : " + contentLength);
                requestBuilder.addHeader("Content-Length", String.valueOf(contentLength));
                requestBuilder.url(sb.toString()).post(formBody).build();
            }

            // Falls back to the shared WupMaster client when this call has none.
            if (getOkHttpClient() != null) {
                call = getOkHttpClient().newCall(requestBuilder.build());
            } else {
                call = WupMaster.getOkHttpClient().newCall(requestBuilder.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.code = ResultCode.REQUEST_BUILD_FAILED;
            return result;
        }

        // Declared outside the try so the finally block can close whichever response was obtained.
        Response response = null;
        try {
            response = call.execute();

            if (response.isSuccessful()) {
                String retStr = response.body().string();

                // Only data is kept, re-serialized by toString, e.g.
                // {"code":0,"msg":"","data":{"id":5}} leaves netData as {"id":5}; a data that is a
                // JSON string keeps its quotes.
                if (request.request.wrapped) {
                    JsonParser parser = new JsonParser();
                    JsonObject jObject = parser.parse(retStr).getAsJsonObject();

                    int code = jObject.get("code").getAsInt();
                    jObject.get("msg").getAsString();
                    request.netData = jObject.get("data").toString();

                    result.code = code;

                } else {
                    // Unwrapped replies carry no code, so 1 is used, which passes the non-negative
                    // cache check.
                    result.code = 1;
                    request.netData = retStr;
                }

                // The whole body is cached, wrapper included, so readCache repeats the same
                // unwrapping.
                if (!TextUtils.isEmpty(request.request.cacheSuffix) && result.code >= 0) {
                    if (!TextUtils.isEmpty(retStr)) {
                        // 使用缓存
                        DiskCache cache = DiskCache.open("protocel");
                        // No separator before api: api "video/list" with suffix "p1" gives
                        // "OriginalProtoCallvideo/list_p1".
                        cache.put("OriginalProtoCall" + request.request.api + "_" + request.request.cacheSuffix, retStr,
                                request.request.cacheDuration);
                    }
                }

            } else {

                if (response != null) {
                    BoxLog.error("Wup", "http resp code is : " + response.code());
                }

                result.code = ResultCode.HTTP_FAILED;

                addressHandler.demote(address);
            }

        } catch (Exception e) {
            // Parse errors in a 2xx body land here too and demote the address like an I/O failure.
            BoxLog.error("Wup", "Http Exception is : " + e.getMessage());

            addressHandler.demote(address);

            result.code = ResultCode.NET_EXCEPTION;
            e.printStackTrace();
        } finally {
            // Runs whether the body was read, the status failed or parsing threw, so the
            // connection is released in each case.
            if (response != null) {
                response.close();
            }
        }

        return result;
    }

    /**
     * Fills cacheData with text the same way; an empty api throws, a missing suffix or entry
     * leaves SUCCESS, an unwrapped hit gets 0.
     */
    final ProtoResult readCache() {
        ProtoResult result = new ProtoResult(request, DataFrom.Cache);

        request.configure(request.request);

        ProtoRequest protoRequest = request.request;
        String api = protoRequest.api;
        if (TextUtils.isEmpty(api)) {
            throw new NullPointerException("协议api不能为空");
        }
        if (!TextUtils.isEmpty(protoRequest.cacheSuffix)) {
            // 使用缓存
            DiskCache cache = DiskCache.open("protocel");
            String value = cache.get("OriginalProtoCall" + protoRequest.api + "_" + protoRequest.cacheSuffix);

            if (!TextUtils.isEmpty(value)) {
                try {
                    if (protoRequest.wrapped) {
                        JsonParser parser = new JsonParser();
                        JsonObject jObject = parser.parse(value).getAsJsonObject();

                        int code = jObject.get("code").getAsInt();
                        jObject.get("msg").getAsString();
                        request.cacheData = jObject.get("data").toString();

                        result.code = code;
                    } else {
                        result.code = 0;
                        request.cacheData = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.code = ResultCode.NET_EXCEPTION;
                }
            }
        }

        return result;
    }

    /**
     * When null, requestNet uses the WupMaster client.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
