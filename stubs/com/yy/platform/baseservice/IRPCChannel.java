// Stand-in for the YY platform base-service SDK: the rpc channel's callback types.
package com.yy.platform.baseservice;

import java.util.Map;

public interface IRPCChannel {

    /** sdkResCode 1 means the service answered with an error, given in srvResCode. */
    interface RPCCallback<T> {
        void onSuccess(int reqId, T response);

        void onFail(int reqId, int sdkResCode, int srvResCode, Exception e);
    }

    interface RPCCallbackWithTrace<T> {
        void onSuccess(int reqId, String traceId, T response);

        void onFail(int reqId, String traceId, int sdkResCode, int srvResCode, Exception e);
    }

    interface RPCCallbackRespHeaders<T> {
        void onSuccess(int reqId, T response);

        void onFail(int reqId, int sdkResCode, int srvResCode, Map<String, String> headers, Exception e);
    }
}
