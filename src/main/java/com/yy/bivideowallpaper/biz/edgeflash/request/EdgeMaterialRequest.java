/*
 * Describes the paged request for edge materials, whose response is typed as EdgeMaterialRsp.
 * config fills the supplied RequestConfig with the endpoint, the POST method and the page number.
 */
package com.yy.bivideowallpaper.biz.edgeflash.request;

import com.yy.bivideowallpaper.biz.edgeflash.bean.EdgeMaterialRsp;
import com.yy.bivideowallpaper.net.RequestMethod;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.ProtoBase;

public class EdgeMaterialRequest extends ProtoBase<EdgeMaterialRsp> {

    private int page;

    public EdgeMaterialRequest(int page) {
        this.page = page;
    }

    @Override
    public void config(RequestConfig mRequestConfig) {
        mRequestConfig.apiName = "interface/public/edgeLight";
        mRequestConfig.method = RequestMethod.POST;
        // The page number is sent under the parameter key p.
        mRequestConfig.putParam("p", page);
    }
}
