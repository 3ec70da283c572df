/*
 * One delivered result. Its code stays ERROR_UNKNOWN until a load sets it, and getData returns the
 * protocol's cache or network data according to from; the class argument only fixes the return
 * type.
 */
package com.yy.bivideowallpaper.net;

import com.ixtebex.lang.wup.DataFrom;

public class ProtoResult {
    public int code = ResultCode.ERROR_UNKNOWN;
    public DataFrom from;
    public String message;

    private ProtoBase protocol;

    public ProtoResult(ProtoBase protocol, DataFrom from) {
        this.protocol = protocol;
        this.from = from;
    }

    public <A, B extends ProtoBase<A>> A getData(Class<B> type) {
        return (A) protocol.getData(from);
    }
}
