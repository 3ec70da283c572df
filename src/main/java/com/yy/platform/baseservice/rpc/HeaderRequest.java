/*
 * Sends an app id, opaque payload bytes, a context, a sequence id, an extras map and flags under
 * URI 0x0B, and decodes a reply that also carries server headers. Callers can supply a plain
 * RPCCallback or an RPCCallbackRespHeaders; the latter is wrapped by an inner adapter, so both
 * result methods only deal with callback. Results are posted to the given Handler and read
 * response, which unmarshall fills from the bytes after the base fields.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel.RPCCallback;
import com.yy.platform.baseservice.IRPCChannel.RPCCallbackRespHeaders;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.marshal.UriFactory;

import java.nio.ByteBuffer;
import java.util.Map;

public class HeaderRequest extends BaseRpcRequest<HeaderRequest.HeaderResponse> {
    public static final long URI = 0x0B;
    private HeaderPayload body;

    public HeaderRequest(int seqID, HeaderPayload payload, RPCCallback<HeaderResponse> callback, Bundle options, Handler handler) {
        super(URI, seqID, callback, options, handler);
        this.body = payload;
    }

    /**
     * Does the base constructor's work by hand because the base has no overload taking
     * RPCCallbackRespHeaders. traceCallback stays null, and the adapter becomes callback.
     */
    public HeaderRequest(int seqID, HeaderPayload payload, RPCCallbackRespHeaders<HeaderResponse> respCallback, Bundle options, Handler handler) {
        this.setUri(UriFactory.create(URI));
        this.seqId = seqID;
        this.options = new RpcOptions.Options(options);
        this.callback = new HeaderCallbackAdapter(respCallback);
        this.handler = handler;
        this.body = payload;
    }

    @Override
    public byte[] marshall() {
        pushMarshallable(body);
        return super.marshall();
    }

    @Override
    public void onResponseFail(final int seq, final int errCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(seq, errCode, response.mResCode, new Exception(response.mResMsg));
            }
        });
    }

    @Override
    public void onResponseSuccess(final int seq, int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(seq, response);
            }
        });
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        response = popMarshallable(HeaderResponse.class);
    }

    /**
     * An inner, non-static class, so it can read the enclosing request's response. onFail takes
     * mServerHeaders from that response, so the reply must be decoded before a failure is
     * delivered.
     */
    final class HeaderCallbackAdapter implements RPCCallback<HeaderResponse> {
        protected RPCCallbackRespHeaders<HeaderResponse> headerCallback;

        HeaderCallbackAdapter(RPCCallbackRespHeaders<HeaderResponse> headerCallback) {
            this.headerCallback = headerCallback;
        }

        @Override
        public void onFail(int seq, int resCode, int httpCode, Exception e) {
            headerCallback.onFail(seq, resCode, httpCode, response.mServerHeaders, e);
        }

        @Override
        public void onSuccess(int seq, HeaderResponse body) {
            headerCallback.onSuccess(seq, body);
        }
    }

    public static class HeaderResponse extends Marshallable {
        public String mContext;
        public int mResCode;
        public String mResMsg;
        public Map<String, String> mServerHeaders;

        @Override
        public void unmarshall(ByteBuffer in) {
            super.unmarshall(in);
            mContext = popString16("UTF-8");
            mResCode = popInt();
            mResMsg = popString16("UTF-8");
            // Server headers come last, after context, result code and message, and this order
            // must match the server's reply layout.
            mServerHeaders = popMap(String.class, String.class);
        }
    }

    public static class HeaderPayload extends Marshallable {
        /**
         * The empty context and seqId 0 are the defaults for the two shorter constructors, which
         * also leave extras null.
         */
        private String context = "";
        private long appId;
        private byte[] payload;
        private long seqId = 0;
        private Map<String, String> extras;
        private int flags;

        public HeaderPayload(long appId, byte[] payload) {
            this.appId = appId;
            this.payload = payload;
            this.flags = 0;
        }

        public HeaderPayload(long appId, byte[] payload, int flags) {
            this.appId = appId;
            this.payload = payload;
            this.flags = flags;
        }

        public HeaderPayload(String context, long appId, byte[] payload, long seqId,
                             Map<String, String> extras) {
            this.context = context != null ? context : "";
            this.appId = appId;
            this.payload = payload;
            this.seqId = seqId;
            this.extras = extras;
            this.flags = 0;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            // The order context, appId, payload, seqId, extras, flags must match what the server
            // reads.
            pushBytes(context.getBytes());
            pushInt64(appId);
            pushBytes(payload);
            pushInt64(seqId);
            pushMap(extras, String.class);
            pushInt(flags);
        }

        /**
         * Only the first non-zero value sticks. Starting at 0, setSeqId(7) stores 7 and a later
         * setSeqId(9) keeps 7. A call with 0 leaves the field open for later calls.
         */
        public void setSeqId(long seqId) {
            if (this.seqId == 0)
                this.seqId = seqId;
        }
    }
}
