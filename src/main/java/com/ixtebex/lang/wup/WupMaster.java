package com.ixtebex.lang.wup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.duowan.jce.wup.UniPacket;
import com.ixtebex.lang.db.cache.DiskCache;
import com.ixtebex.lang.utils.BoxLog;
import com.ixtebex.lang.utils.CommonUtils;
import com.ixtebex.lang.utils.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends WupRequests to the app's server and hands back their answers.
 *
 * Each request of a call is built into a UniPacket (see WupRequestPacket), encoded and sent as
 * the body of an HTTP POST to "http://" + address + "/", where the address comes from the
 * WupAddressCallback (the app's address pool). The answer's body is an encoded UniPacket whose
 * int under the name "" is the server's result code; the request parses it in parseResponse.
 * Answers with a cache key (cacheKey or tag) and a result code of 0 or more are kept in the
 * DiskCache "wup" and read back for CachePolicy.ONLY_CACHE and CACHE_NET.
 *
 * Local server setting: when the Java system property "bivw.server" is set (for example
 * -Dbivw.server=127.0.0.1:8123), the shared OkHttpClient (getHttpClient, also used by
 * com.yy.bivideowallpaper.net.ProtoRequest and by clients made from it with newBuilder) sends
 * every request to that host and port over plain http instead, keeping path and query. The
 * host names in the app's address pools stay as written. It is read on each request.
 */
public class WupMaster {

    /**
     * Java system property naming the "host:port" every request is sent to instead.
     */
    public static final String SERVER_PROPERTY = "bivw.server";

    /**
     * Used when no WupAddressCallback was given.
     */
    static final String DEFAULT_ADDRESS = "localhost";

    static final String CACHE_NAME = "wup";

    private static final MediaType PACKET_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Supplies the server address of each request and hears of the failures, so that it can
     * move on to another address.
     */
    public interface WupAddressCallback {
        String getAddress();

        void onError(String address, Throwable error);
    }

    private static volatile WupAddressCallback addressCallback;

    private static volatile OkHttpClient httpClient;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final AtomicInteger requestIds = new AtomicInteger();

    private static final Map<Object, List<WupCall>> runningCalls = new HashMap<>();

    /**
     * Sets the application context for the library layer and the address source.
     */
    public static void init(Context context, WupAddressCallback callback) {
        CommonUtils.init(context);
        addressCallback = callback;
    }

    public static void setAddressCallback(WupAddressCallback callback) {
        addressCallback = callback;
    }

    // ---- the shared HTTP client ----

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (WupMaster.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new ServerOverride())
                            .build();
                }
            }
        }
        return httpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return getHttpClient();
    }

    /**
     * Points each request at the server named by the "bivw.server" property, when it is set.
     */
    static class ServerOverride implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (!TextUtils.isEmpty(server)) {
                HttpUrl target = HttpUrl.parse("http://" + server.trim());
                if (target != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme("http")
                            .host(target.host())
                            .port(target.port())
                            .build();
                    request = request.newBuilder().url(url).build();
                }
            }
            return chain.proceed(request);
        }
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    // ---- making calls ----

    public static WupCall create(WupRequest request) {
        return new WupCall(null, new WupRequest[]{request});
    }

    public static WupCall create(WupRequest... requests) {
        return new WupCall(null, requests);
    }

    /**
     * tag groups calls for cancel(tag); callers pass their own hashCode.
     */
    public static WupCall create(Object tag, WupRequest... requests) {
        return new WupCall(tag, requests);
    }

    public static WupCall build(WupRequest... requests) {
        return create(requests);
    }

    public static WupCall build(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall request(WupRequest request) {
        return create(request);
    }

    public static WupCall request(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall newCall(WupRequest... requests) {
        return create(requests);
    }

    public static WupCall newCall(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall newRequest(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall newTask(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall createTask(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    public static WupCall createTagged(Object tag, WupRequest... requests) {
        return create(tag, requests);
    }

    /**
     * Cancels every running call made with this tag, and every HTTP request of the shared client
     * tagged with it.
     */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        List<WupCall> calls;
        synchronized (runningCalls) {
            List<WupCall> list = runningCalls.remove(tag);
            calls = list == null ? new ArrayList<WupCall>() : list;
        }
        for (WupCall call : calls) {
            call.cancel();
        }
        OkHttpClient client = getHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelRequests(Object tag) {
        cancel(tag);
    }

    static void register(WupCall call) {
        if (call.tag == null) {
            return;
        }
        synchronized (runningCalls) {
            List<WupCall> list = runningCalls.get(call.tag);
            if (list == null) {
                list = new ArrayList<>();
                runningCalls.put(call.tag, list);
            }
            list.add(call);
        }
    }

    static void unregister(WupCall call) {
        if (call.tag == null) {
            return;
        }
        synchronized (runningCalls) {
            List<WupCall> list = runningCalls.get(call.tag);
            if (list != null) {
                list.remove(call);
                if (list.isEmpty()) {
                    runningCalls.remove(call.tag);
                }
            }
        }
    }

    // ---- sending ----

    /**
     * The packets of a call's requests, built once and used for both cache and server; null for
     * a null request or one that failed to build.
     */
    static class Prepared {
        final WupRequestPacket[] packets;
        boolean buildFailed;

        Prepared(int size) {
            packets = new WupRequestPacket[size];
        }
    }

    static Prepared prepare(WupCall call) {
        Prepared prepared = new Prepared(call.requests.length);
        for (int i = 0; i < call.requests.length; i++) {
            WupRequest request = call.requests[i];
            if (request == null) {
                continue;
            }
            try {
                WupRequestPacket packet = new WupRequestPacket();
                request.buildRequest(packet);
                if (TextUtils.isEmpty(packet.servantName) || TextUtils.isEmpty(packet.getFunctionName())) {
                    throw new IllegalStateException(request.getClass().getName() + " names no servant or function");
                }
                prepared.packets[i] = packet;
            } catch (Exception e) {
                BoxLog.error("Wup", "build failed: " + e);
                prepared.buildFailed = true;
            }
        }
        return prepared;
    }

    static String cacheKeyOf(WupRequestPacket packet) {
        String key = packet.getCacheKey();
        return key == null ? null : packet.servantName + "_" + key;
    }

    @SuppressWarnings("unchecked")
    static WupResponse requestNet(WupCall call, Prepared prepared) {
        WupResponse response = new WupResponse(DataFrom.Net);
        if (prepared.buildFailed) {
            response.setResponseCode(ResponseCode.ERR_REQUEST_BUILD);
        }
        if (NetUtils.getNetType() == NetUtils.NetType.NULL) {
            response.setResponseCode(ResponseCode.ERR_NET_NULL);
            return response;
        }
        for (int i = 0; i < call.requests.length; i++) {
            WupRequest request = call.requests[i];
            WupRequestPacket packet = prepared.packets[i];
            if (request == null || packet == null) {
                continue;
            }
            if (call.isCancelled()) {
                response.setResponseCode(ResponseCode.ERR_CANCELLED);
                break;
            }
            ResponseCode code = send(call, request, packet, response);
            if (code != ResponseCode.SUCCESS && response.getResponseCode() == ResponseCode.SUCCESS) {
                response.setResponseCode(code);
            }
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    private static ResponseCode send(WupCall call, WupRequest request, WupRequestPacket packet, WupResponse response) {
        byte[] body;
        try {
            body = packet.toUniPacket(requestIds.incrementAndGet()).encode();
        } catch (Exception e) {
            BoxLog.error("Wup", "encode failed: " + e);
            return ResponseCode.ERR_REQUEST_BUILD;
        }

        WupAddressCallback addresses = addressCallback;
        String address = addresses != null ? addresses.getAddress() : null;
        if (TextUtils.isEmpty(address)) {
            address = DEFAULT_ADDRESS;
        }

        Request.Builder builder = new Request.Builder()
                .url("http://" + address + "/")
                .post(RequestBody.create(PACKET_TYPE, body));
        if (call.tag != null) {
            builder.tag(call.tag);
        }

        Call httpCall;
        try {
            httpCall = getHttpClient().newCall(builder.build());
        } catch (Exception e) {
            BoxLog.error("Wup", "bad address " + address + ": " + e);
            return ResponseCode.ERR_REQUEST_BUILD;
        }
        call.addActive(httpCall);
        byte[] answer;
        try (Response httpResponse = httpCall.execute()) {
            if (!httpResponse.isSuccessful()) {
                BoxLog.error("Wup", "http resp code is : " + httpResponse.code());
                if (addresses != null) {
                    addresses.onError(address, new IOException("HTTP " + httpResponse.code()));
                }
                return ResponseCode.ERR_HTTP;
            }
            answer = httpResponse.body() != null ? httpResponse.body().bytes() : new byte[0];
        } catch (IOException e) {
            if (call.isCancelled()) {
                return ResponseCode.ERR_CANCELLED;
            }
            BoxLog.error("Wup", "Http Exception is : " + e.getMessage());
            if (addresses != null) {
                addresses.onError(address, e);
            }
            return ResponseCode.ERR_NET_EXCEPTION;
        } finally {
            call.removeActive(httpCall);
        }

        UniPacket uniPacket = new UniPacket();
        int resultCode;
        try {
            uniPacket.decode(answer);
            resultCode = uniPacket.get("", 0);
        } catch (Exception e) {
            BoxLog.error("Wup", "decode failed: " + e);
            return ResponseCode.ERR_DECODE;
        }
        try {
            response.add(request.getClass(), resultCode, request.parseResponse(DataFrom.Net, resultCode, uniPacket));
        } catch (Exception e) {
            BoxLog.error("Wup", "parse failed: " + e);
            return ResponseCode.ERR_DECODE;
        }

        String cacheKey = cacheKeyOf(packet);
        if (cacheKey != null && resultCode >= 0) {
            DiskCache.open(CACHE_NAME).put(cacheKey, Base64.encodeToString(answer, Base64.NO_WRAP), 0);
        }
        return ResponseCode.SUCCESS;
    }

    /**
     * The answers kept in the cache. The response code is ERR_NO_CACHE when a request has no
     * cache key or no kept answer.
     */
    @SuppressWarnings("unchecked")
    static WupResponse readCache(WupCall call, Prepared prepared) {
        WupResponse response = new WupResponse(DataFrom.Cache);
        boolean missing = false;
        for (int i = 0; i < call.requests.length; i++) {
            WupRequest request = call.requests[i];
            WupRequestPacket packet = prepared.packets[i];
            if (request == null) {
                continue;
            }
            String cacheKey = packet == null ? null : cacheKeyOf(packet);
            String value = cacheKey == null ? null : DiskCache.open(CACHE_NAME).get(cacheKey);
            if (TextUtils.isEmpty(value)) {
                missing = true;
                continue;
            }
            try {
                UniPacket uniPacket = new UniPacket();
                uniPacket.decode(Base64.decode(value, Base64.NO_WRAP));
                int resultCode = uniPacket.get("", 0);
                response.add(request.getClass(), resultCode, request.parseResponse(DataFrom.Cache, resultCode, uniPacket));
            } catch (Exception e) {
                BoxLog.error("Wup", "cache unreadable: " + e);
                missing = true;
            }
        }
        if (missing) {
            response.setResponseCode(ResponseCode.ERR_NO_CACHE);
        }
        return response;
    }
}
