/*
 * Sends a named list of entries with a flag byte under URI 0x0D and reports the reply through an
 * RPCCallback posted on the given Handler. The body is pushed before the base's seqId and options,
 * and unmarshall stores the ItemsResponse both result methods read.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.entry.ListEntry;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ItemsRequest extends BaseRpcRequest<ItemsRequest.ItemsResponse> {
    public static final long URI = 0x0D;
    private ItemsPayload body;

    public ItemsRequest(int seqId, ItemsPayload payload, IRPCChannel.RPCCallback<ItemsResponse> callback, Bundle options, Handler handler) {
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
        // Runs later on the Handler's thread and reads response there, so unmarshall must have set
        // it first. The channel's errCode is passed as the result code and the server's mResCode
        // as the third argument.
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
        response = popMarshallable(ItemsResponse.class);
    }

    public static class ItemsResponse extends Marshallable {
        public String mContext;
        public int mResCode;
        public String mErrMsg;

        @Override
        public void unmarshall(ByteBuffer in) {
            super.unmarshall(in);
            // The reply is read as context, result code, then message, matching the server's
            // layout.
            mContext = popString16("UTF-8");
            mResCode = popInt();
            mErrMsg = popString16("UTF-8");
        }
    }

    public static class ItemsPayload extends Marshallable {
        private byte flag;
        private String name;
        private ArrayList<ListEntry> items;

        public ItemsPayload(String name, ArrayList<ListEntry> items, byte flag) {
            this.name = name;
            this.items = items;
            this.flag = flag;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            // name must be non-null because getBytes is called on it. The items follow in list
            // order, and the flag byte closes the payload.
            pushBytes(name.getBytes());
            pushCollection(items, ListEntry.class);
            pushByte(flag);
        }
    }
}
