/*
 * Carries out a confirmed delete from the completed-download menu: the video leaves
 * VideoDownloader's loaded list, then its row leaves the DownloadCompletedAdapter.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.content.DialogInterface;

import com.yy.bivideowallpaper.biz.download.VideoDownloader;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MenuSelectListener listener;

    DeleteConfirmListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only button index 1 acts; any other choice closes the dialog with nothing removed.
        if (which == 1) {
            VideoDownloader.instance.removeFromVideoLoadedList(this.listener.video);

            int pos = this.listener.adapter.findPosition(this.listener.video);
            if (pos >= 0) {
                this.listener.adapter.remove(pos);
            }
        }
    }
}
