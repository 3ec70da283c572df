/*
 * Asks whether full-screen playback is supported and stores the answer. load sends the request
 * with CachePolicy.ONLY_NET and writes the reply's is_on value into the preference keyed by
 * pref_key_support_full_screen_i.
 */
package com.yy.bivideowallpaper.proto;

import com.ixtebex.lang.wup.CachePolicy;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.entity.SupportFullPlayRsp;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.ProtoCallback2;
import com.yy.bivideowallpaper.net.ProtoRequestFactory;
import com.yy.bivideowallpaper.net.ProtoResult;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class SupportFullPlayRequest extends ProtoBase<SupportFullPlayRsp> {

    public static void load(){
        // Unlike the other loaders here, this call passes no request id to the factory.
        ProtoRequestFactory.create(new SupportFullPlayRequest())
                .request(CachePolicy.ONLY_NET, new ProtoCallback2() {
                    @Override
                    public void onResponse(ProtoResult response) {
                        // A null response or a null parsed body leaves the stored preference
                        // unchanged.
                        if (response != null) {
                            SupportFullPlayRsp rsp = response.getData(SupportFullPlayRequest.class);
                            if (rsp != null) {
                                PreferenceUtils.putIntRes(R.string.pref_key_support_full_screen_i, rsp.is_on);
                            }
                        }
                    }
                });
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "desktop/apiSupportFullPlay.php";
    }
}
