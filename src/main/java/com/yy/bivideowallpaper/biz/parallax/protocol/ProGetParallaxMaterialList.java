package com.yy.bivideowallpaper.biz.parallax.protocol;

import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

/**
 * Requests one page of parallax (3D) materials; the reply is parsed as ParallaxMaterialRsp.
 */
public class ProGetParallaxMaterialList extends ProtoBase<ParallaxMaterialRsp> {
    private int mPage;

    public ProGetParallaxMaterialList(int page) {
        mPage = page;
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "interface/public/getParallaxMaterial";
        config.method = RequestMethod.POST;
        // The page number is sent as "p"; the list fragment starts at 1.
        config.putParam("p", mPage);
    }
}
