/*
 * Carries a named function call under URI 0x0A. The payload holds a context, server and function
 * names, raw request bytes, a protocol type, two header maps and a trace id. Replies decode into
 * InvokeResponse, which adds the result data, server headers and trace id. Either a plain callback
 * or a trace-aware callback can be given, and the result methods post to the Handler and use
 * whichever is set, preferring callback.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel.RPCCallback;
import com.yy.platform.baseservice.IRPCChannel.RPCCallbackWithTrace;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class InvokeRequest extends BaseRpcRequest<InvokeRequest.InvokeResponse> {
    public static final long URI = 0x0A;
    private InvokePayload body;

    public InvokeRequest(int seqID, InvokePayload body, RPCCallback<InvokeResponse> callback, Bundle options, Handler handler) {
        super(URI, seqID, callback, options, handler);
        this.body = body;
    }


    /**
     * Overload resolution sends this to the base constructor that takes RPCCallbackWithTrace, so
     * callback stays null and only traceCallback is set.
     */
    public InvokeRequest(int seqId, InvokePayload body, RPCCallbackWithTrace<InvokeResponse> callback, Bundle options, Handler handler) {
        super(URI, seqId, callback, options, handler);
        this.body = body;
    }

    @Override
    public byte[] marshall() {
        lastPushed =pushMarshallable(body);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        response = popMarshallable(InvokeResponse.class);
    }

    @Override
    public void onResponseFail(final int seq, final int errCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If both callbacks are null, nothing is reported. The trace variant also receives
                // the reply's trace id, with errCode and mResCode placed as in the plain callback.
                if (callback != null)
                    callback.onFail(seq, errCode, response.mResCode, new Exception(response.mResMsg));
                else if (traceCallback != null)
                    traceCallback.onFail(seq, response.mTraceId, errCode, response.mResCode, new Exception(response.mResMsg));
            }
        });
    }

    @Override
    public void onResponseSuccess(final int seq, int reusult) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(seq, response);
                else if (traceCallback != null)
                    traceCallback.onSuccess(seq, response.mTraceId, response);
            }
        });
    }

    public static class InvokeResponse extends Marshallable {
        public String mBusinessContext;
        public String mServerName;
        public String mFuncName;
        public String mProtoType;
        public byte[] mResponseData;
        public Map<String, String> mServerHeaders;
        public int mResCode;
        public String mResMsg;
        public String mTraceId;

        @Override
        public void unmarshall(ByteBuffer in) {
            // The read order is context, result code, message, server name, function name, proto
            // type, data through popBytes32, headers, and trace id last. It differs from the
            // payload's write order and must match the server's reply layout.
            super.unmarshall(in);
            mBusinessContext = popString16("UTF-8");
            mResCode = popInt();
            mResMsg = popString16("UTF-8");
            mServerName = popString16("UTF-8");
            mFuncName = popString16("UTF-8");
            mProtoType = popString16("UTF-8");
            mResponseData = popBytes32();
            mServerHeaders = popMap(String.class, String.class);
            mTraceId = popString16("UTF-8");
        }
    }

    public static class InvokePayload extends Marshallable {
        private String businessContext = "";
        private String serverName = "";
        private String funcName = "";
        private String protoType = "";
        /**
         * These empty defaults last only for fields a constructor does not set. Both constructors
         * overwrite requestData with the argument as given, including null.
         */
        private byte[] requestData = "".getBytes();
        private String traceId = "";
        private Map<String, String> serverHeaders;
        private Map<String, String> clientHeaders;

        /**
         * Null strings become empty so that marshall has something to call getBytes on, while both
         * header maps are stored as given.
         */
        public InvokePayload(String businessContext, String serverName, String funcName,
                             byte[] requestData, String protoType,
                             Map<String, String> serverHeaders,
                             Map<String, String> clientHeaders,
                             String traceId) {
            this.businessContext = businessContext != null ? businessContext : "";
            this.serverName = serverName != null ? serverName : "";
            this.funcName = funcName != null ? funcName : "";
            this.requestData = requestData;
            this.protoType = protoType != null ? protoType : "";
            this.serverHeaders = serverHeaders;
            this.clientHeaders = clientHeaders;
            this.traceId = traceId != null ? traceId : "";
        }

        /**
         * Leaves context, proto type and trace id empty and serverHeaders null, and gives
         * clientHeaders a fresh empty HashMap that callers can fill through getClientHeaders
         * before marshalling.
         */
        public InvokePayload(String serverName, String funcName, byte[] requestData) {
            this.serverName = serverName != null ? serverName : "";
            this.funcName = funcName != null ? funcName : "";
            this.requestData = requestData;
            this.clientHeaders = new HashMap<>();
        }

        public Map<String, String> getClientHeaders() {
            return clientHeaders;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            pushBytes(businessContext.getBytes());
            pushBytes(serverName.getBytes());
            pushBytes(funcName.getBytes());
            // requestData is the one field written with pushBytes32, paired with popBytes32 for
            // the reply data.
            pushBytes32(requestData);
            pushBytes(protoType.getBytes());
            pushMap(serverHeaders, String.class);
            pushMap(clientHeaders, String.class);
            pushBytes(traceId.getBytes());
        }

        public void setClientHeaders(Map<String, String> clientHeaders) {
            this.clientHeaders = clientHeaders;
        }

        /**
         * Fills traceId only when the argument is non-empty and no trace id is set yet. Starting
         * from "", a call with "abc" stores it, and a later call with "xyz" keeps "abc".
         */
        public void setTraceId(String traceId) {
            if (traceId != null && !traceId.isEmpty()) {
                if (this.traceId == null || this.traceId.isEmpty())
                    this.traceId = traceId;
            }
        }
    }
}
