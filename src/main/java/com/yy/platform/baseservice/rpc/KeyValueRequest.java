/*
 * Sends a name and a 64-bit timestamp under URI 0x0C and reports the reply through an RPCCallback
 * posted on the given Handler. The payload goes before the base's seqId and options, and
 * unmarshall stores the decoded KeyValueResponse that both result methods read when their
 * runnables run.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;

public class KeyValueRequest extends BaseRpcRequest<KeyValueRequest.KeyValueResponse> {
    public static final long URI = 0x0C;
    private KeyValuePayload body;

    public KeyValueRequest(int seqId, KeyValuePayload payload, IRPCChannel.RPCCallback<KeyValueRequest.KeyValueResponse> callback, Bundle options, Handler handler) {
        super(URI, seqId, callback, options, handler);
        this.body = payload;
    }

    @Override
    public byte[] marshall() {
        pushMarshallable(body);
        return super.marshall();
    }

    @Override
    public void onResponseFail(final int seq, final int errCode) {
        // response is read only when the runnable runs, so it must have been decoded before a
        // failure is reported. The server's mResMsg becomes the exception message and its mResCode
        // the third argument.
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
        response = popMarshallable(KeyValueRequest.KeyValueResponse.class);
    }


    public static class KeyValueResponse extends Marshallable {
        public String mContext;
        public int mResCode;
        public String mResMsg;

        @Override
        public void unmarshall(ByteBuffer in) {
            super.unmarshall(in);
            // The read order context, result code, message must match the server's reply layout.
            mContext = popString16("UTF-8");
            mResCode = popInt();
            mResMsg = popString16("UTF-8");
        }
    }

    public static class KeyValuePayload extends Marshallable {
        private long timestamp;
        private String name;

        public KeyValuePayload(String name, long timestamp) {
            // A null name becomes empty so that marshall can call getBytes on it. The timestamp is
            // sent unchanged through pushInt64.
            this.name = name != null ? name : "";
            this.timestamp = timestamp;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            pushBytes(name.getBytes());
            pushInt64(timestamp);
        }
    }
}
