/*
 * Handles a tap on a downloading row's operate button by asking whether to cancel that download.
 * The confirmation goes to CancelConfirmListener, which reads the bean and adapter kept here.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.app.Activity;
import android.view.View;

import com.yy.bivideowallpaper.biz.download.ExtLinkVideoBean;
import com.yy.bivideowallpaper.biz.download.VideoDownloader;
import com.yy.bivideowallpaper.util.DialogUtils;

class CancelClickListener implements View.OnClickListener {
    final ExtLinkVideoBean bean;
    final DownloadingAdapter adapter;

    CancelClickListener(DownloadingAdapter adapter, ExtLinkVideoBean item) {
        this.adapter = adapter;
        this.bean = item;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the item bound in convert. Null or completed (STATE_SUCCESS) items open no
        // dialog.
        ExtLinkVideoBean video = (ExtLinkVideoBean) v.getTag();
        if (video != null && video.mState != VideoDownloader.STATE_SUCCESS) {
            // The dialog's Activity comes from the RecyclerView's context, so the list must sit in
            // an Activity context for this cast to hold.
            DialogUtils.createDialog((Activity) adapter.getRecyclerView().getContext(), null, "取消下载视频？", "取消",
                    "确定", new CancelConfirmListener(this));
        }
    }
}
