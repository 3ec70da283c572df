/*
 * Sends QQ and Qzone shares through the Tencent SDK from a ShareEntity. create() reads the app id,
 * default app name and default image URL from an IQQShareConfig and builds a sender whose Tencent
 * instance is tied to the application context stored in ShareUtils. share() turns the entity into
 * a Bundle of SDK keys chosen by object type and QQ target, then starts the SDK share on the given
 * Activity. onActivityResult hands the Activity result back to the SDK so the listener gets the
 * outcome.
 */
package com.sydero.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydero.share.config.IQQShareConfig;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.util.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class QqShareSender {

    private Tencent tencent;

    private String appId;

    private String defaultAppName;

    private String defaultImgUrl;

    /**
     * Tencent is created from the application context, not the caller's, so the sender does not
     * keep an Activity alive; the appId argument is used only here and is stored separately by
     * create().
     */
    private QqShareSender(Context context, String appId) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    /**
     * Throws a RuntimeException on a null config; ShareUtils.setAppContext must have been called
     * first or getAppContext throws.
     */
    public static QqShareSender create(IQQShareConfig config) {
        if (config == null) {
            throw new RuntimeException("IQQShareConfig is null ！");
        }
        QqShareSender sender = new QqShareSender(ShareUtils.getAppContext(), config.qqAppId());
        sender.setDefaultImgUrl(config.qqDefaultImgUrl());
        sender.setDefaultAppName(config.qqDefaultAppName());
        sender.setAppId(config.qqAppId());
        return sender;
    }

    private void setAppId(String appId) {
        this.appId = appId;
    }

    private void setDefaultAppName(String defaultAppName) {
        this.defaultAppName = defaultAppName;
    }

    private void setDefaultImgUrl(String defaultImgUrl) {
        this.defaultImgUrl = defaultImgUrl;
    }

    /**
     * Forwards the host Activity's result to the SDK, which decodes it and reports the share
     * outcome to listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * context is cast to Activity in every branch that sends, so a non-Activity context throws
     * ClassCastException. Object types other than 1, 2 and 3 fall through the switch and send
     * nothing.
     */
    public void share(Context context, ShareEntity shareEntity, IUiListener listener) {
        Bundle params = new Bundle();
        // qq target 1 means Qzone
        if (shareEntity.getQqTarget() == 1) {
            params.putInt("cflag", 1);
        }
        // Type 2 shares a web page; types 1 and 3 share a local image file.
        switch (shareEntity.getShareObjectType()) {
            case 2://分享网页
                params.putInt("req_type", 1);
                params.putString("title", shareEntity.getTitle());
                params.putString("summary", shareEntity.getDescription());
                params.putString("targetUrl", shareEntity.getUrl());
                ArrayList<String> imgList = new ArrayList<>();
                File file = shareEntity.getFile();
                // A local file takes precedence over the entity's image URL. For Qzone the image
                // goes in as a one-element string list, for QQ as a single string.
                if (file != null) {
                    if (shareEntity.getQqTarget() == 1) {
                        imgList.add(file.getAbsolutePath());
                        params.putStringArrayList("imageUrl", imgList);
                    } else {
                        params.putString("imageUrl", file.getAbsolutePath());
                    }
                } else {
                    String imgUrl = shareEntity.getImageUrl();
                    // A null or empty image URL falls back to the configured default, which may
                    // itself be null.
                    if (TextUtils.isEmpty(imgUrl)) {
                        imgUrl = defaultImgUrl;
                    }
                    if (shareEntity.getQqTarget() == 1) {
                        imgList.add(imgUrl);
                        params.putStringArrayList("imageUrl", imgList);
                    } else {
                        params.putString("imageUrl", imgUrl);
                    }
                }
                params.putString("appName", this.defaultAppName + appId);
                if (shareEntity.getQqTarget() == 1) {
                    // The Qzone flag decides both the Bundle layout above and which SDK call sends
                    // it.
                    tencent.shareToQzone((Activity) context, params, listener);
                } else {
                    tencent.shareToQQ((Activity) context, params, listener);
                }
                break;
            case 1:
            case 3://分享本地图片（原生）到qq
                // Without a file the path is an empty string rather than null.
                String imageLocalUrl = shareEntity.getFile() != null ? shareEntity.getFile().getAbsolutePath() :"";
                params.putString("imageLocalUrl", imageLocalUrl);
                params.putString("appName", this.defaultAppName);
                params.putInt("req_type", 5);
                this.tencent.shareToQQ((Activity) context, params, null);
                break;
        }
    }
}
