/*
 * OkHttp callback that parses the response body into a WeiXinUserInfo with Gson and posts it
 * through TaskExecutor.postCallback. A network failure, or any exception while reading or parsing,
 * posts null instead, so receivers must handle null. With no callback set, onResponse does
 * nothing.
 */
package com.yy.bivideowallpaper.biz.user.login;

import com.ixtebex.lang.utils.TaskExecutor;
import com.google.gson.Gson;
import com.yy.bivideowallpaper.entity.WeiXinUserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class WxUserInfoCallback implements Callback {

    TaskExecutor.Callback callback;

    @Override
    public void onFailure(Call call, IOException e) {
        TaskExecutor.postCallback(callback, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callback != null) {
            try {
                String resp = response.body().string();

                //处理获取到的用户微信信息
                WeiXinUserInfo userInfo = new Gson().fromJson(resp, WeiXinUserInfo.class);

                TaskExecutor.postCallback(callback, userInfo);
            } catch (Exception ex) {
                TaskExecutor.postCallback(callback, null);
            }
        }
    }
}
