/*
 * Handles a choice in a completed video's bottom menu by comparing the chosen text with the delete
 * and save labels it was built with. Delete opens a confirmation that DeleteConfirmListener
 * carries out; save shows a one-button dialog with the video's local file path.
 */
package com.yy.bivideowallpaper.biz.download.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.download.ExtLinkVideoBean;
import com.yy.bivideowallpaper.util.DialogUtils;
import com.yy.bivideowallpaper.view.BottomPopMenu;

class MenuSelectListener implements BottomPopMenu.OnMenuItemSelectListener {
    final String deleteLabel;
    final ExtLinkVideoBean video;
    final BottomPopMenu menu;
    final String saveLabel;
    final DownloadCompletedAdapter adapter;

    MenuSelectListener(DownloadCompletedAdapter adapter, String deleteLabel, ExtLinkVideoBean video, String saveLabel, BottomPopMenu menu) {
        this.adapter = adapter;
        this.deleteLabel = deleteLabel;
        this.video = video;
        this.saveLabel = saveLabel;
        this.menu = menu;
    }

    @Override
    public void onItemSelect(View view, String item) {
        // An empty or null choice skips both branches but still reaches the dismiss below.
        if (!TextUtils.isEmpty(item)) {
            if (deleteLabel.equals(item)) {
                DialogUtils.createDialog((Activity) adapter.getRecyclerView().getContext(), null, "确定删除视频？", "取消",
                        "确定", new DeleteConfirmListener(this));
            } else if (saveLabel.equals(item)) {
                // The message is the save-path string followed directly by mLocalFilePath, and the
                // button has no listener.
                DialogUtils.showSingleButtonDialog((Activity) adapter.getRecyclerView().getContext(), (CharSequence) null, (CharSequence) (adapter.getRecyclerView().getContext().getString(R.string.video_save_path) + video.mLocalFilePath), (CharSequence) adapter.getRecyclerView().getContext().getString(R.string.str_all_right), (DialogInterface.OnClickListener) null);
            }
        }

        // The menu closes for every selection, right after any dialog it opened is shown.
        menu.dismiss();
    }
}
