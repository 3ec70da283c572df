/*
 * Requests configuration from desktop/apiConfig.php with no parameters and parses the reply as
 * QGroupKeyRsp. load sends it with CachePolicy.ONLY_NET, using this class's hashCode as the
 * request id, and hands the result to the callback.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.entity.QGroupKeyRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.RequestConfig;

public class QGroupKeyRequest extends ProtoBase<QGroupKeyRsp> {

    public static void load(ProtoCallback2 callback) {
        ProtoRequestFactory.create(QGroupKeyRequest.class.hashCode(), new QGroupKeyRequest()).request(CachePolicy.ONLY_NET, callback);
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiConfig.php";
    }
}
