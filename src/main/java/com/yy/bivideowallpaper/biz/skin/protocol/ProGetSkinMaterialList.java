/*
 * Describes the request for one page of skin materials: a POST to the skin-material endpoint that
 * sends the page number as parameter p and expects a SkinMaterialRsp back.
 */
package com.yy.bivideowallpaper.biz.skin.protocol;

import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

public class ProGetSkinMaterialList extends ProtoBase<SkinMaterialRsp> {
    private int mPage;

    public ProGetSkinMaterialList(int page) {
        mPage = page;
    }

    @Override
    public void config(RequestConfig config) {
        config.apiName = "interface/public/getSkinShowMaterial";
        config.method = RequestMethod.POST;
        config.putParam("p", mPage);
    }
}
