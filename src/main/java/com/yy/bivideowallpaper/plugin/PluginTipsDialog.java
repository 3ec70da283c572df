/*
 * A full-screen dialog with two tappable text views: one to download the plugin and one to set the
 * wallpaper directly. Each tap is forwarded to the listener given to setOnTipClickListener, with
 * which = 1 for download or 2 for direct set, and a statistics event is logged. The dialog never
 * dismisses itself on either tap; the listener decides.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.statistics.StatisticsManager;

public class PluginTipsDialog extends Dialog implements View.OnClickListener {
    private TextView downloadTv;

    private TextView setWallpaperTv;

    private DialogInterface.OnClickListener clickListener;

    public PluginTipsDialog(@NonNull Context context) {
        this(context, R.style.ReportDialogStyle);
    }


    /**
     * Relies on the constructor having already bound setWallpaperTv. The same holds for
     * setDownloadText.
     */
    public void setSetWallpaperText(String setWallpaperText) {
        setWallpaperTv.setText(setWallpaperText);
    }


    public void setDownloadText(String downloadText) {
        downloadTv.setText(downloadText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public PluginTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before findViewById below, or both lookups would return
        // null.
        setContentView(R.layout.show_plugin_tips_dialog_layout);
        DisplayMetrics d = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Both dimensions are set to MATCH_PARENT after the content view, so the dialog window
        // fills the screen.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        downloadTv = findViewById(R.id.download_plugin_tv);
        setWallpaperTv = findViewById(R.id.set_wallpaper_tv);
        downloadTv.setOnClickListener(this);
        setWallpaperTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The codes 1 and 2 are what WallpaperSetHelper's listener tests: 1 starts the plugin
        // install, 2 falls back to the host setter.
        switch (v.getId()) {
            case R.id.download_plugin_tv:
                if (clickListener != null) {
                    // Without a listener the tap only logs the event, and the dialog stays open.
                    clickListener.onClick(this, 1);
                }
                StatisticsManager.onEvent("PluginGoGpDownloadClickEvent");
                break;
            case R.id.set_wallpaper_tv:
                if (clickListener != null) {
                    clickListener.onClick(this, 2);
                }
                StatisticsManager.onEvent("PluginDirectSetWallpaper");
                break;
            // Only the two text views register this dialog as their listener, so this case is
            // reached only if some other view is wired to it.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops taps from being forwarded.
     */
    public void setOnTipClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }
}
