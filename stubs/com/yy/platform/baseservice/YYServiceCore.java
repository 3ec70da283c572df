// Stand-in for the YY platform base-service SDK (the sign-in channel). rpcCall packs the request with
// the app's own rpc classes, hands the packet to the in-process sign-in service (UdbService) and
// delivers its answer through the callback the caller passed, on the caller's handler (main looper
// by default). Functions the service does not know fail with service code 404.
package com.yy.platform.baseservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yy.platform.baseservice.errors.ServiceErrorDescriptions;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.rpc.InvokeRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class YYServiceCore {
    public static final int STATUS_CONNECTED = 2;

    private static YYServiceCore instance;

    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private final List<IChannelListener.IServiceUnicastNotify> unicastListeners = new CopyOnWriteArrayList<>();
    private final UdbService udbService = new UdbService();
    private long appId;
    private String language;

    private YYServiceCore() {
    }

    public static synchronized YYServiceCore getInstance() {
        if (instance == null) {
            instance = new YYServiceCore();
        }
        return instance;
    }

    public static synchronized boolean init(Context context, long appId, String language,
                                            ServiceProfileFactory profiles,
                                            final IChannelListener.IChannelStatusNotify statusNotify) {
        YYServiceCore core = getInstance();
        core.appId = appId;
        core.language = language;
        if (statusNotify != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    statusNotify.onStatus(STATUS_CONNECTED);
                }
            });
        }
        return true;
    }

    public int getNetOptimizeSwitch() {
        return 0;
    }

    public void registUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        unicastListeners.add(listener);
    }

    public void unregistUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        unicastListeners.remove(listener);
    }

    public int rpcCall(InvokeRequest.InvokePayload payload, Bundle options, Handler handler,
                       IRPCChannel.RPCCallbackWithTrace<InvokeRequest.InvokeResponse> callback) {
        int requestId = nextRequestId.getAndIncrement();
        return send(new InvokeRequest(requestId, payload, callback, options, handlerOrMain(handler)), requestId);
    }

    public int rpcCall(InvokeRequest.InvokePayload payload, Bundle options,
                       IRPCChannel.RPCCallback<InvokeRequest.InvokeResponse> callback) {
        int requestId = nextRequestId.getAndIncrement();
        return send(new InvokeRequest(requestId, payload, callback, options, handlerOrMain(null)), requestId);
    }

    private static Handler handlerOrMain(Handler handler) {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    private int send(InvokeRequest request, int requestId) {
        Reply reply = serve(request.marshall(), requestId);
        request.unmarshall(reply.marshall());
        if (reply.resCode == 0) {
            request.onResponseSuccess(requestId, 0);
        } else {
            request.onResponseFail(requestId, com.yy.platform.baseservice.errors.SdkErrorDescriptions.SERVICE_ERROR);
        }
        return requestId;
    }

    /** The service side: unpacks an InvokeRequest packet and packs the InvokeResponse packet. */
    private Reply serve(byte[] packet, int requestId) {
        Marshallable in = new Marshallable();
        in.unmarshall(packet);
        String context = in.popString16("UTF-8");
        String serverName = in.popString16("UTF-8");
        String funcName = in.popString16("UTF-8");
        byte[] requestData = in.popBytes32();
        String protoType = in.popString16("UTF-8");
        in.popMap(String.class, String.class);
        in.popMap(String.class, String.class);
        String traceId = in.popString16("UTF-8");

        Reply reply = new Reply();
        reply.setUri(in.getUri());
        byte[] answer = udbService.handle(serverName, funcName, requestData);
        reply.resCode = answer != null ? 0 : ServiceErrorDescriptions.NO_SUCH_SERVICE;
        reply.pushBytes(context.getBytes());
        reply.pushInt(reply.resCode);
        reply.pushBytes((answer != null ? "" : ServiceErrorDescriptions.desc(reply.resCode)).getBytes());
        reply.pushBytes(serverName.getBytes());
        reply.pushBytes(funcName.getBytes());
        reply.pushBytes(protoType.getBytes());
        reply.pushBytes32(answer != null ? answer : new byte[0]);
        reply.pushMap((Map<String, String>) null, String.class);
        reply.pushBytes((traceId.isEmpty() ? "trace-" + requestId : traceId).getBytes());
        return reply;
    }

    private static final class Reply extends Marshallable {
        int resCode;
    }
}
