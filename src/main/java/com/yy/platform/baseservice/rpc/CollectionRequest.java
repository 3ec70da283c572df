/*
 * Sends a named set of entries with a flag byte under URI 0x0E and reports the reply through an
 * RPCCallback posted on the supplied Handler. The payload is pushed before the base fields, and
 * unmarshall decodes a CollectionResponse that both result methods later read.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel.RPCCallback;
import com.yy.platform.baseservice.entry.SetEntry;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.Set;

public class CollectionRequest extends BaseRpcRequest<CollectionRequest.CollectionResponse> {
    public static final long URI = 0x0E;
    private CollectionPayload body;

    public CollectionRequest(int seqId, CollectionPayload payload, RPCCallback<CollectionResponse> callback, Bundle options, Handler handler) {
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
        // The runnable reads response when it runs, so unmarshall must have filled it before this
        // is called. The channel's errCode goes in as the second argument and the server's
        // mResCode as the third.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(seq, errCode, response.mResCode, new Exception(response.mErrMsg));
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
        response = popMarshallable(CollectionResponse.class);
    }

    public static class CollectionResponse extends Marshallable {
        public String mContext;
        public int mResCode;
        public String mErrMsg;

        @Override
        public void unmarshall(ByteBuffer in) {
            super.unmarshall(in);
            // Fields are read in the order context, result code, message, and this order has to
            // match the server's reply layout.
            mContext = popString16("UTF-8");
            mResCode = popInt();
            mErrMsg = popString16("UTF-8");
        }
    }

    public static class CollectionPayload extends Marshallable {
        private byte flag;
        private String name;
        private Set<SetEntry> items;

        public CollectionPayload(String name, Set<SetEntry> items, byte flag) {
            this.name = name;
            this.items = items;
            this.flag = flag;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            // name must be non-null because getBytes is called on it, and its bytes use the
            // platform default charset. The order name, items, flag must match what the server
            // reads.
            pushBytes(name.getBytes());
            pushCollection(items, SetEntry.class);
            pushByte(flag);
        }
    }
}
