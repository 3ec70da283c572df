/*
 * Runs one ProtoBase call and delivers its results. request() marks the object as used, then, on
 * the HTTP client's executor, loads from the disk cache, the network, or both in that order, and
 * posts each result to the callback. requestNet builds a GET or a form POST against the head of
 * the chosen address pool, parses the JSON into protocol.netData, caches the raw body and demotes
 * the address on failure. loadCache parses the same stored body into protocol.cacheData.
 */
package com.yy.bivideowallpaper.net;

import android.text.TextUtils;

import com.ixtebex.lang.db.cache.DiskCache;
import com.ixtebex.lang.utils.NetUtils;
import com.ixtebex.lang.utils.TaskExecutor;
import com.ixtebex.lang.wup.CachePolicy;
import com.ixtebex.lang.wup.DataFrom;
import com.ixtebex.lang.wup.WupMaster;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.net.Address.AddressPool;
import com.yy.bivideowallpaper.net.Address.AddressSelector;
import com.yy.bivideowallpaper.net.Address.ServerAddress;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.DeviceInfo;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProtoRequest<G> {
    /**
     * Read from the package info on first use and reused by every later request in the process.
     */
    private static String appVersion;

    private Object tag;
    /**
     * Guards request() so that each instance runs only once.
     */
    private boolean executed;
    ProtoBase protocol;
    /**
     * Stops delivery when set from another thread; volatile so the worker thread sees the change.
     */
    volatile boolean released;

    private Call activeCall;
    private OkHttpClient httpClient;

    public ProtoRequest(Object tag, ProtoBase protocol) {
        this.tag = tag;
        this.protocol = protocol;
    }

    private ProtoResult requestNet() {
        final ProtoResult response = new ProtoResult(protocol, DataFrom.Net);

        // config() runs again on each load, so in the both-sources case it fills the same
        // RequestConfig twice; a parameter set again under the same key is overwritten, not
        // duplicated.
        protocol.config(protocol.config);

        // With no network it returns ERROR_NO_NETWORK without touching or demoting the pool.
        if (NetUtils.getNetType() == NetUtils.NetType.NULL) {
            response.code = ResultCode.ERROR_NO_NETWORK;
            return response;
        }

        AddressPool addressPool = AddressSelector.select(protocol.config.addressType);
        // The head is taken once, so a demotion below moves exactly the address this request used,
        // even if another thread has rotated the pool meanwhile.
        ServerAddress sa = addressPool.getCurrent();
        try {
            String uri = protocol.config.apiName;
            if (TextUtils.isEmpty(uri)) {
                throw new NullPointerException("协议api不能为空");
            }

            StringBuilder url = new StringBuilder();
            url.append("http://").append(sa).append("/").append(uri);

            final Map<String, Object> params = protocol.config.getParams();

            if (TextUtils.isEmpty(appVersion)) {
                appVersion = AppUtils.getPackageInfo().versionName;
            }
            // version and os go into the config's own map, so they are sent with every request and
            // stay in its params afterwards.
            params.put("version", appVersion);
            params.put("os", "Android");

            Request.Builder requestBuilder = new Request.Builder();
            if (tag != null) {
                requestBuilder.tag(tag);
            }
            // Replaces any default User-Agent so that the header appears only once.
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", AppUtils.getUserAgent());
            requestBuilder.addHeader("Dw-Ua", AppUtils.getAppInfo());
            requestBuilder.addHeader("Dw-Cd", AppUtils.getDeviceId());
            requestBuilder.addHeader("Dw-ODI", DeviceInfo.getDeviceInfo());
            requestBuilder.addHeader("Dw-Uid", String.valueOf(LoginCache.getCurrentUid()));
            if (! TextUtils.isEmpty(protocol.config.accessToken)) {
                requestBuilder.addHeader("Dw-At", protocol.config.accessToken);
            }

            if (RequestMethod.GET == protocol.config.method) {
                url.append("?");

                boolean first = true;
                // Iteration follows HashMap order, so the order of parameters in the URL is not
                // fixed; each value is URL-encoded from its toString, while keys are appended
                // unchanged.
                for (String key : params.keySet()) {
                    if (!first) {
                        url.append("&");
                    } else {
                        first = false;
                    }

                    Object param = params.get(key);
                    if (param != null) {
                        url.append(key).append("=").append(URLEncoder.encode(param.toString()));
                    }
                }

                requestBuilder.url(url.toString()).build();
            } else {
                // POST sends the params as a form body and leaves out null values.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key : params.keySet()) {
                    if (params.get(key) != null) {
                        formBuilder.add(key, params.get(key).toString());
                    }
                }

                requestBuilder.url(url.toString()).post(formBuilder.build()).build();
            }

            if (httpClient == null) {
                activeCall = WupMaster.getHttpClient().newCall(requestBuilder.build());
            } else {
                activeCall = httpClient.newCall(requestBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.code = ResultCode.ERROR_REQUEST_BUILD;
            return response;
        }

        try {
            // Runs synchronously on the executor thread that request() handed the work to.
            Response resp = activeCall.execute();
            if (resp.isSuccessful()) {
                String respBody = resp.body().string();
                Gson gson = new Gson();

                // A wrapped response carries code, msg and data. response.code then holds the
                // server's code, and only the data member is parsed into the protocol's type.
                if (this.protocol.config.wrapsResponse) {
                    JsonObject data = new JsonParser().parse(respBody).getAsJsonObject();
                    response.code = data.get("code").getAsInt();
                    response.message = data.get("msg").getAsString();

                    protocol.netData = gson.fromJson(data.get("data"), protocol.getDataClass());
                } else {
                    // An unwrapped body counts as SUCCESS once the HTTP status succeeds, and the
                    // whole body is the data.
                    response.code = ResultCode.SUCCESS;
                    protocol.netData = gson.fromJson(respBody, protocol.getDataClass());
                }

                // Only non-negative codes are cached, so negative server codes and the local error
                // codes are never stored. The raw body is saved, so loadCache repeats the same
                // unwrapping; apiName "list" with cacheKey "home" gives the key "bi_list_home".
                if (!TextUtils.isEmpty(protocol.config.cacheKey) && response.code >= 0) {
                    if (!TextUtils.isEmpty(respBody)) {
                        // save cache
                        DiskCache.open("protocel").put(
                                "bi_" + protocol.config.apiName + "_" + protocol.config.cacheKey, respBody,
                                protocol.config.cacheSeconds);
                    }
                }
            } else {
                // A non-2xx status counts against the server: the address moves to the pool's
                // tail, so the next request tries the next address.
                resp.close();
                response.code = ResultCode.ERROR_HTTP_RESPONSE;
                addressPool.demote(sa);
            }
        } catch (Exception e) {
            // Any exception while executing or parsing, including malformed JSON from a reachable
            // server, also demotes the address.
            addressPool.demote(sa);
            response.code = ResultCode.ERROR_NETWORK_EXCEPTION;
            e.printStackTrace();
        }

        return response;
    }

    public void request(final CachePolicy cachePolicy, final ProtoCallback2 callback) {
        synchronized (this) {
            // A second call on the same instance throws, even after the first call has finished.
            if (executed)
                throw new IllegalStateException("该协议对象已经执行过");
            executed = true;
        }

        WupMaster.getHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                // Any policy other than ONLY_CACHE and ONLY_NET delivers the cache result first
                // and the network result second, so the callback fires twice; the first call may
                // carry ERROR_UNKNOWN when nothing is cached.
                if (cachePolicy == CachePolicy.ONLY_CACHE) {
                    deliver(callback, loadCache());
                } else if (cachePolicy == CachePolicy.ONLY_NET) {
                    deliver(callback, requestNet());
                } else {
                    deliver(callback, loadCache());
                    deliver(callback, requestNet());
                }
            }
        });
    }

    private void deliver(final ProtoCallback2 callback, final ProtoResult result) {
        // A released request or a null callback drops the result silently, but the loading itself
        // still runs.
        if (callback == null || released) {
            return;
        }
        // Posting keeps the callback off the worker thread; released is checked before posting,
        // not when the callback runs.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    private ProtoResult loadCache() {
        final ProtoResult response = new ProtoResult(protocol, DataFrom.Cache);
        protocol.config(protocol.config);

        RequestConfig config = protocol.config;
        String uri = config.apiName;
        if (TextUtils.isEmpty(uri)) {
            // This exception escapes the runnable instead of becoming a result code, so nothing is
            // delivered for that run.
            throw new NullPointerException("协议api不能为空");
        }

        // Without a cacheKey, or without a stored entry, the result keeps ERROR_UNKNOWN and
        // cacheData is not set.
        if (!TextUtils.isEmpty(config.cacheKey)) {
            String cache = DiskCache.open("protocel").get("bi_" + config.apiName + "_" + config.cacheKey);
            if (!TextUtils.isEmpty(cache)) {
                try {
                    Gson gson = new Gson();

                    if(config.wrapsResponse) {
                        JsonObject data = new JsonParser().parse(cache).getAsJsonObject();
                        response.code = data.get("code").getAsInt();
                        response.message = data.get("msg").getAsString();

                        protocol.cacheData = gson.fromJson(data.get("data"), protocol.getDataClass());
                    } else {
                        response.code = 0;
                        protocol.cacheData = gson.fromJson(cache, protocol.getDataClass());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A stored body that no longer parses is reported with the network-exception
                    // code.
                    response.code = ResultCode.ERROR_NETWORK_EXCEPTION;
                }
            }
        }

        return response;
    }
}
