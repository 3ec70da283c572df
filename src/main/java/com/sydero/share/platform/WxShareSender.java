/*
 * Sends WeChat shares of images, emoji, web pages and videos through the WeChat SDK. create()
 * builds a sender from an IWXShareConfig, registering the app id and keeping a drawable id used as
 * the fallback thumbnail. share() picks a builder by the entity's object type. Each builder fills
 * a WXMediaMessage, attaches a PNG thumbnail made by compressThumb, wraps it in a
 * SendMessageToWX.Req whose scene is the entity's WeChat target, and hands it to the SDK.
 * Everything runs on the caller's thread except the remote-thumbnail web page, which is finished
 * and sent on a new thread.
 */
package com.sydero.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sydero.share.config.IWXShareConfig;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.util.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

public class WxShareSender {

    /**
     * Created and registered once per sender; every share goes out through its sendReq.
     */
    private IWXAPI api;

    /**
     * Drawable used as the thumbnail when a web page or video share has no local file or image
     * URL.
     */
    private int shareIconResId;

    /**
     * Throws a RuntimeException on a null config, and needs ShareUtils.setAppContext to have run
     * first.
     */
    public static WxShareSender create(IWXShareConfig config){
        if(config == null){
            throw new RuntimeException("IWXShareConfig is null !");
        }
        WxShareSender sender= new WxShareSender(ShareUtils.getAppContext(), config.wxAppId());
        sender.setIconResId(config.wxDefaultThumbDrawableId());
        return sender;
    }

    /**
     * The third argument turns on the SDK's signature check; the app id is registered before any
     * request is sent.
     */
    private WxShareSender(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Asks the SDK whether the WeChat app is installed; share() does not check this itself.
     */
    public boolean isInstalled(){
       return api.isWXAppInstalled();
    }

    /**
     * Type 1 is an image, 2 a web page with a local or default thumbnail, 3 an emoji, 4 a web page
     * with a thumbnail from imageUrl, and 5 a video; any other type is ignored. Types 1 and 3 need
     * a non-null file.
     */
    public void share(ShareEntity shareEntity) {
        int type = shareEntity.getShareObjectType();
        if (type == 1) {
            shareImage(shareEntity.getFile(), shareEntity.getWxTarget());
        } else if (type == 2) {
            shareWebpage(shareEntity);
        } else if (type == 4) {
            shareWebpageWithRemoteThumb(shareEntity);
        } else if (type == 3) {
            shareEmoji(shareEntity.getFile(), shareEntity.getWxTarget());
        } else if (type == 5) {
            shareVideo(shareEntity, shareEntity.getWxTarget());
        }
    }

    private void setIconResId(int iconResId){
        this.shareIconResId = iconResId;
    }

    /**
     * The video is referenced by the entity's URL; the file, if any, only supplies the thumbnail.
     */
    private void shareVideo(ShareEntity shareEntity, int wxTarget) {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = shareEntity.getUrl();
        final WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = videoObject;
        message.title = shareEntity.getTitle();
        message.description = shareEntity.getDescription();
        File file = shareEntity.getFile();
        // With no file the configured drawable becomes the thumbnail; if either decode fails,
        // compressThumb returns null and the message goes without one.
        if (file != null) {
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            message.thumbData = compressThumb(bm,true);
        } else {
            Bitmap bm = BitmapFactory.decodeResource(ShareUtils.getAppContext().getResources(), shareIconResId);
            message.thumbData = compressThumb(bm,true);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, serves as the request's transaction id.
        req.transaction = "" + new Date().getTime();
        req.message = message;
        // The target is passed to the SDK as the scene without any check.
        req.scene = wxTarget;
        api.sendReq(req);
    }

    /**
     * file must be non-null; the emoji itself is sent by path, and the decoded bitmap only yields
     * the thumbnail.
     */
    private void shareEmoji(File file, int wxTarget) {
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
        WXEmojiObject imgObj = new WXEmojiObject();
        imgObj.emojiPath = file.getAbsolutePath();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // If the file does not decode as a bitmap the emoji is still sent, just without a
        // thumbnail. Sources under 100 pixels are scaled up: 50x20 gives a ratio of 0.5 and
        // 100x40.
        if (bm != null) {
            // The thumbnail fits in 100x100 and keeps the source's aspect ratio. For example,
            // 400x300 gives a ratio of 4 and 100x75.
            float ratio = Math.max(bm.getWidth(), bm.getHeight()) / 100.0f;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, Math.max(1, (int) (bm.getWidth() / ratio)),
                    Math.max(1, (int) (bm.getHeight() / ratio)), true);
            msg.thumbData = compressThumb(thumbBmp,true);
            // compressThumb has already recycled the scaled copy; the full-size source is freed
            // here once the thumbnail bytes exist.
            bm.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + new Date().getTime();
        req.message = msg;
        req.scene = wxTarget;
        api.sendReq(req);
    }

    /**
     * Uses the same thumbnail rule as shareVideo: the local file if there is one, otherwise the
     * configured drawable.
     */
    private void shareWebpage(ShareEntity shareEntity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getDescription();
        File file = shareEntity.getFile();
        if (file != null) {
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            msg.thumbData = compressThumb(bm,true);
        } else {
            Bitmap bm = BitmapFactory.decodeResource(ShareUtils.getAppContext().getResources(), shareIconResId);
            msg.thumbData = compressThumb(bm,true);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + new Date().getTime();
        req.message = msg;
        req.scene = shareEntity.getWxTarget();
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG bytes for thumbData. Returns null for a null or already recycled
     * bitmap, which leaves the message without a thumbnail. With recycle set the bitmap is
     * unusable afterwards, so callers pass only bitmaps they no longer need.
     */
    private static byte[] compressThumb(Bitmap thumb,boolean recycle) {
        if (thumb == null || thumb.isRecycled()) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if(recycle){
            thumb.recycle();
        }
        byte[] bytes = stream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out above.
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The request is assembled on the calling thread, and only the thumbnail and sendReq run on
     * the worker thread, so this method returns before the share is sent.
     */
    private void shareWebpageWithRemoteThumb(final ShareEntity shareEntity) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareEntity.getUrl();
        final WXMediaMessage message = new WXMediaMessage(wxWebpageObject);
        message.title = shareEntity.getTitle();
        message.description = shareEntity.getDescription();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + new Date().getTime();
        req.message = message;
        req.scene = shareEntity.getWxTarget();
        final String imageUrl = shareEntity.getImageUrl();
        // The thumbnail may be downloaded, so it is built off the calling thread
        new Thread() {

            @Override
            public void run() {
                Bitmap bmp = null;
                // With no image URL the configured drawable is scaled to fit 120x120 instead of
                // anything being downloaded.
                if (TextUtils.isEmpty(imageUrl)) {
                    bmp = BitmapFactory.decodeResource(ShareUtils.getAppContext().getResources(), shareIconResId);
                    bmp = ShareUtils.scaleBitmap(bmp, false);
                } else {
                    // Downloads the image and scales it to fit 120x120 without forcing a square;
                    // returns null on a bad URL, an I/O error or undecodable data.
                    bmp = ShareUtils.loadBitmap(imageUrl, false, false);
                }
                // A failed download or decode still sends the share, only without a thumbnail.
                if(bmp != null) {
                    message.thumbData = WxShareSender.compressThumb(bmp, true);
                }
                api.sendReq(req);
            }
        }.start();
    }

    /**
     * file must be non-null; if it does not decode to a bitmap the method returns without sending
     * anything.
     */
    private void shareImage(File file, int target) {
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        if(bmp == null){
            return;
        }
        WXImageObject wxImageObject = new WXImageObject(bmp);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;

        float ratio = Math.max(bmp.getWidth(), bmp.getHeight()) / 100.0f;
        // This is the same thumbnail as in shareEmoji, and it has to be made before bmp is
        // recycled below.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() / ratio)),
                Math.max(1, (int) (bmp.getHeight() / ratio)), true);

        wxMediaMessage.thumbData = compressThumb(thumbBmp,true);
        bmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + new Date().getTime();
        req.message = wxMediaMessage;
        req.scene = target;
        api.sendReq(req);
    }
}
