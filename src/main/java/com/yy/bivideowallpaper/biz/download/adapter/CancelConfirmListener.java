/*
 * Carries out a confirmed cancel: it drops the bean from VideoDownloader's loading list, then
 * removes its row from the DownloadingAdapter held by the owning CancelClickListener.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.biz.download.VideoDownloader;

class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelClickListener listener;

    CancelConfirmListener(CancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            VideoDownloader.instance.removeFromVideoLoadingList(listener.bean, true);

            final int pos = this.listener.adapter.findPosition(this.listener.bean);
            // A bean no longer in the list gives -1, so no row is removed.
            if (pos >= 0) {
                this.listener.adapter.remove(pos);
            }
        }
    }
}
