/*
 * Builds a POST to the ad-toggle check endpoint that carries a fixed app name and the channel
 * given to the constructor, with the reply parsed as ExternalADToggle.
 */
package com.yy.bivideowallpaper.proto;

import com.yy.bivideowallpaper.entity.ExternalADToggle;
import com.yy.bivideowallpaper.net.ProtoBase;
import com.yy.bivideowallpaper.net.RequestConfig;
import com.yy.bivideowallpaper.net.RequestMethod;

public class CheckAdToggleRequest extends ProtoBase<ExternalADToggle> {
    private String channel;

    public CheckAdToggleRequest(String channel) {
        this.channel = channel;
    }

    @Override
    public void config(RequestConfig config) {
        config.method = RequestMethod.POST;
        config.putParam("app","bi视频桌面");
        config.apiName = "interface/public/bi/bi/checkGetAd";
        // The stored channel is passed through unchanged, whatever the caller supplied.
        config.putParam("channel",channel);
    }
}
