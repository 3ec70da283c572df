/*
 * Holds the state every request type here shares: a sequence id, marshalled options, one of two
 * callback kinds, the decoded response and the Handler that results are posted to. Subclasses push
 * their own body first and then call marshall here, which appends seqId and options before the
 * superclass finishes the bytes. Decoding runs the other way: subclasses fill response after the
 * base unmarshall.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel.RPCCallback;
import com.yy.platform.baseservice.IRPCChannel.RPCCallbackWithTrace;
import com.yy.platform.baseservice.marshal.Marshallable;
import com.yy.platform.baseservice.marshal.UriFactory;

public abstract class BaseRpcRequest<T extends Marshallable> extends Marshallable {
    protected int seqId;
    protected RpcOptions.Options options;
    protected RPCCallback<T> callback;
    protected RPCCallbackWithTrace<T> traceCallback;
    protected T response;
    protected Handler handler;

    public BaseRpcRequest() {

    }

    /**
     * Options are built from the Bundle at once, so timeout and retry clamping happen at
     * construction; this overload sets only callback and leaves traceCallback null.
     */
    public BaseRpcRequest(long uri,int seqId, RPCCallback<T> callback, Bundle options, Handler handler) {
        super();
        this.setUri(UriFactory.create(uri));
        this.seqId=seqId;
        this.options=new RpcOptions.Options(options);
        this.callback=callback;
        this.handler=handler;
    }

    public BaseRpcRequest(long uri,int seqId, RPCCallbackWithTrace<T> traceCallback, Bundle options, Handler handler) {
        super();
        this.setUri(UriFactory.create(uri));
        this.seqId=seqId;
        this.options=new RpcOptions.Options(options);
        this.traceCallback =traceCallback;
        this.handler=handler;
    }

    @Override
    public byte[] marshall() {
        pushInt(seqId);
        lastPushed =pushMarshallable(options);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
    }

    public abstract void onResponseSuccess(int seq, int resCode);

    public abstract void onResponseFail(int seq, int resCode);
}
