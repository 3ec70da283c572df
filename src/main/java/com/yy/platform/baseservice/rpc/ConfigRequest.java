/*
 * Builds a config request under URI 1 whose payload carries a mode and two optional string maps;
 * the mode decides which map receives the caller's values. Both maps are always written in the
 * same slots, so the server sees the mode first, then the first map, then the second.
 */
package com.yy.platform.baseservice.rpc;

import android.os.Bundle;
import android.os.Handler;

import com.yy.platform.baseservice.IRPCChannel.RPCCallback;
import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.util.Map;

public class ConfigRequest extends BaseRpcRequest<ConfigRequest.ConfigResponse> {

    public static final long URI = 1;
    private ConfigPayload payload;

    public ConfigRequest(int seqId, RPCCallback<ConfigResponse> callback, Bundle options, Handler handler, int args,
                         Map<String, String> values) {
        super(URI, seqId, callback, options, handler);

        payload = new ConfigPayload(args);
        // Matching is by equality, not by bit: ARG1 fills firstMap, ARG2 fills secondMap, and ARG3
        // or a combined value such as 3 leaves both null while still sending that mode. For
        // example, args = ARG2 sends mode 2, a null firstMap and secondMap = values.
        if (args == ConfigRequest.ConfigArgs.ARG1)
            payload.firstMap = values;
        else if (args == ConfigRequest.ConfigArgs.ARG2)
            payload.secondMap = values;
    }

    @Override
    public byte[] marshall() {
        pushMarshallable(payload);
        return super.marshall();
    }

    @Override
    public void onResponseSuccess(int seq, int resCode) {

    }

    @Override
    public void onResponseFail(int seq, int resCode) {

    }

    protected static class ConfigResponse extends Marshallable {
        public ConfigResponse() {

        }


        @Override
        public void unmarshall(ByteBuffer in) {
            super.unmarshall(in);
        }
    }

    protected static class ConfigPayload extends Marshallable {
        private int mode;
        private Map<String, String> firstMap;
        private Map<String, String> secondMap;

        protected ConfigPayload(int args) {
            mode = args;
        }

        @Override
        public void marshall(ByteBuffer out) {
            super.marshall(out);
            pushInt(mode);
            pushMap(firstMap, String.class);
            pushMap(secondMap, String.class);
        }
    }

    public static final class ConfigArgs {
        public static final int ARG1 = 0x01;
        public static final int ARG2 = 0x02;
        public static final int ARG3 = 0x04;
    }
}
