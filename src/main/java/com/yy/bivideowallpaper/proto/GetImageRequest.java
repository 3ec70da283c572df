/*
 * Sends a POST that asks a video service to build media. The type field picks either the SDK-video
 * address and path or the plain video ones, and the caller's params map is serialised to JSON as
 * the data parameter beside the action.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.GetImageRsp;
import com.yy.bivideowallpaper.net.Address.AddressType;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetImageRequest extends ProtoBase<GetImageRsp> {
    private String type;        // "sdk_video" 走sdk视频接口，其他走视频接口
    private String action;
    private Map<String, String> params;

    public GetImageRequest(String type, String action, Map<String, String> params) {
        this.type = type;
        this.action = action;

        // A null map becomes an empty one, so config always has a map to serialise and sends "{}"
        // in that case.
        if (params == null) {
            params = new HashMap<>();
        }
        this.params = params;
    }

    @Override
    public void config(RequestConfig config) {
        // Because the constant is on the left of equals, a null type takes the video branch
        // without an exception.
        if ("sdk_video".equals(type)) {
            config.addressType = AddressType.SDK_VIDEO;
            config.apiName = "app/index.php?r=sdk/makeSdkVideo";
        } else {
            config.addressType = AddressType.VIDEO;
            config.apiName = "getimg_v2.php";
        }

        config.method = RequestMethod.POST;
        config.wrapsResponse = false;
        config.retryCount = 60;
        config.timeoutMillis = 60 * 1000;
        config.priority = 60;

        JSONObject jsObj = new JSONObject(params);
        config.putParam("type", action);
        config.putParam("data", jsObj.toString());
    }
}
