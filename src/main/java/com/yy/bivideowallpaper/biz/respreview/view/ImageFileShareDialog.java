/*
 * Shares a local image file through the share dialog's four targets and passes only successful
 * results to a caller-supplied listener. shareFile stores the file and builds the share entities.
 * While the dialog is attached to a window it is registered with the ShareManager singleton, which
 * calls onShareResult. The stored file goes back with the success callback, so shareFile should
 * run before a share can complete.
 */
package com.yy.bivideowallpaper.biz.respreview.view;

import android.app.Activity;
import android.app.Dialog;

import com.sydero.share.ShareManager;
import com.sydero.share.ShareUIListener;
import com.sydero.share.entity.ShareEntity;
import com.sydero.share.entity.ShareResult;
import com.yy.bivideowallpaper.biz.view.ShareDialog2;

import java.io.File;

/**
 * 图片(下载到本地的)分享
 */
public class ImageFileShareDialog extends ShareDialog2 implements ShareUIListener {

    OnShareSuccessListener successListener;

    File file;

    public ImageFileShareDialog(Activity context) {
        super(context);
    }

    public void setOnShareSuccessListener(OnShareSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistration on detach, so the singleton stops calling this dialog once it
        // leaves the window.
        ShareManager.getInstance().registerListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShareManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onShareResult(ShareEntity entity, ShareResult result) {
        // Failed or cancelled results are dropped without notifying anyone.
        if (result.getResultCode() == ShareResult.ResultCode.SUCCESS) {
            if (successListener != null) {
                successListener.onSuccess(this, entity, file);
            }
        }
    }

    public void shareFile(File file) {
        if (file == null) {
            return;
        }
        this.file = file;
        // One builder serves all four entities: share type and file are set once, and the platform
        // and target fields are set again before each build call.
        ShareEntity.Builder builder = new ShareEntity.Builder();
        builder.setShareType(1);
        builder.setFile(file);
        ShareEntity qzoneEntity = builder.setPlatform(1).setQqTarget(2).build();
        ShareEntity qqEntity = builder.setPlatform(1).setQqTarget(1).build();
        ShareEntity wxFriendEntity = builder.setPlatform(2).setWxScene(0).build();
        ShareEntity wxMomentEntity = builder.setPlatform(2).setWxScene(1).build();
        setQQShare(qqEntity);
        setQZoneShare(qzoneEntity);
        setWxFriendShare(wxFriendEntity);
        setWxMomentShare(wxMomentEntity);
    }

    public interface OnShareSuccessListener {
        void onSuccess(Dialog dialog, ShareEntity entity, File file);
    }

}
