/*
 * A progress bar with a text overlay for a video download, plus helpers the caller uses around it.
 * The caller runs checkAvailableSpace before starting, setProgress as data arrives,
 * showDownloadError on failure, and resetTextStyle to undo the error look. The error styling
 * changes the text's background and color, and setProgress does not touch either, so
 * resetTextStyle is what restores the normal appearance.
 */
package com.yy.bivideowallpaper.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.AppContextUtils;

public class ParseVideoDownloadProgressBar extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView    progressText;

    public ParseVideoDownloadProgressBar(Context context) {
        this(context, null);
    }

    private void showNotEnoughSpaceDialog() {
        // The dialog needs an Activity, so it is looked up from the view's context. The OK button
        // is hidden and the dialog is not cancelable, so it is closed from its cancel button.
        BiAlertDialog alertDialog = new BiAlertDialog(AppContextUtils.getActivity((getContext())));
        alertDialog.setCancelable(false)
                .setTitle(R.string.no_enough_available_size)
                .setCancelText(getContext().getString(R.string.good_tips))
                .setCancelTextColor(0xFF333333)
                .setOkVisibility(GONE)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).show();
    }

    public boolean checkAvailableSpace() {
        long availableSpace = AppCacheFileUtil.getAvailableSpace();
        // Any value under 30 fails the check. -1 is reported with a missing-SD-card toast; other
        // low values show the not-enough-space dialog.
        if (availableSpace < 30) {
            if (availableSpace == -1) {
                ToastHelper.showWarningRes(R.string.no_sd_card);
            } else {
                showNotEnoughSpaceDialog();
            }
            return false;
        }
        return true;
    }

    public void showDownloadError() {
        progressText.setText(R.string.download_fail_and_retry);
        progressText.setBackgroundResource(R.drawable.bi_btn_red_bg_selector);
        progressText.setTextColor(0xFFFFFFFF);
        progressBar.setProgress(0);
        ToastHelper.showWarningRes(R.string.download_error);
    }

    public void resetTextStyle() {
        progressText.setTextColor(0xFF262626);
        progressText.setBackgroundColor(0);
    }

    public void setProgress(int progress) {
        // Shows the downloaded label, a space and the percentage; for example, 45 ends the text
        // with "45%".
        progressText.setText(getContext().getString(R.string.str_had_download) + " " + progress + "%");
        progressBar.setProgress(progress);
    }

    public ParseVideoDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParseVideoDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = RelativeLayout.inflate(context, R.layout.parse_video_download_progressbar_layout, this);
        progressBar = root.findViewById(R.id.progressbar);
        progressText = root.findViewById(R.id.progressbar_text);
    }
}
