/*
 * Gives the base full-screen dialog a share-prompt layout and a half-transparent black backdrop.
 * Building the content sets the wallpaper-count preference to 6 and logs a show event. The share
 * view then opens ShareActivity, logs a share event and closes the dialog.
 */
package com.yy.bivideowallpaper.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.share.ShareActivity;
import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.PreferenceUtils;

public class AppSharePromptDialog extends BaseFullScreenTranslucentDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.app_share_prompt_dialog;
    }

    @Override
    protected int getBackgroundColor() {
        // Alpha 0x80 is 128 out of 255, about half opacity.
        return Color.argb(0x80, 0x00, 0x00, 0x00);
    }

    @Override
    protected View createContentView(LinearLayout container) {
        // Runs every time the content view is built, not only on first show.
        PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_count, 6);
        StatisticsManager.logEventWithContent("ShareAppPromptDialog", "show");
        View shareTv = container.findViewById(R.id.share_tv);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.startShare(getContext());
                StatisticsManager.logEventWithContent("ShareAppPromptDialog", "share");
                dismissAllowingStateLoss();
            }
        });
        return container;
    }
}
