/*
 * Carries only a result code, which starts at SUCCESS until a call class overwrites it.
 */
package com.ixtebex.lang.net;

import com.ixtebex.lang.wup.DataFrom;

public class ProtoResult {

    public int code;

    public ProtoResult(ProtoBase request, DataFrom dataFrom) {
        code = ResultCode.SUCCESS;
    }
}
