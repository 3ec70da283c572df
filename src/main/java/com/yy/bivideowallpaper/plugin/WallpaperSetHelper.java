/*
 * Decides, each time a video wallpaper is set, whether the host or the plugin sets it, and drives
 * the dialogs for that choice. setWallpaper checks the first-time flag, the stored server switch
 * and whether the plugin is installed. The host path ends in ISetWallpaper.onHostSet. The plugin
 * path goes through a volume dialog to PluginUtils.setVideoWallpaper and onPluginSet. The tips
 * dialog's show count and last show time persist in preferences. The helper keeps the dialogs and
 * installer it opened so dismissDialogs can close them.
 */
package com.yy.bivideowallpaper.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.yy.bivideowallpaper.statistics.StatisticsManager;
import com.yy.bivideowallpaper.util.AppContextUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

public class WallpaperSetHelper {
    /**
     * onPluginSet receives the chosen volume, which is 0 when muted. onHostSet hands the path back
     * for the caller to set itself.
     */
    public interface ISetWallpaper {
        void onPluginSet(float volume);

        void onHostSet(String videoFilePath);
    }

    private Activity activity;

    private PluginTipsDialog tipsDialog;

    private OutdatedPluginDialog installDialog;

    private PluginInstallHelper installHelper;

    public WallpaperSetHelper(Activity act) {
        this.activity = act;
    }

    /**
     * The count and timestamp are written only when the tips dialog is actually shown.
     */
    private void incrementTipsCount() {
        PreferenceUtils.putInt2("key_plugin_tips_show_count", getTipsCount() + 1);
    }

    private void saveTipsTime() {
        PreferenceUtils.putLong2("key_plugin_tips_show_interval", System.currentTimeMillis());
    }

    private boolean shouldShowTips() {
        //一共展示4次
        return getTipsCount() < 4;
    }

    private static int getTipsCount() {
        return PreferenceUtils.getInt("key_plugin_tips_show_count", 0);
    }

    private boolean isTipsIntervalPassed() {
        //24小时才显示一次
        return System.currentTimeMillis() - PreferenceUtils.getLong("key_plugin_tips_show_interval", 0L) > 24*60*60*1000L;
    }

    private void showPluginDialog(String videoFilePath, ISetWallpaper callback) {
        //先尝试显示弹框， 显示不了，调用showVolumeSelectDialog显示默认的
        installDialog = OutdatedPluginDialogHelper.showOutdatedPluginDialog(activity);
        // A non-null result means the plugin is outdated or missing and the update dialog is now
        // showing. The wallpaper is not set on this call, and no callback fires.
        if (null != installDialog) {
            return;
        }
        WallpaperUtils.showVolumeSelectDialog(activity, videoFilePath, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                float volume = WallpaperUtils.getVideoVolume();
                // which == 1 means mute. Any other choice keeps the stored video volume.
                if (which == 1/* 静音 */) {
                    volume = 0;
                }
                PluginUtils.setVideoWallpaper(activity, videoFilePath, volume);
                if (callback != null) {
                    callback.onPluginSet(volume);
                }
            }
        });
    }

    /**
     * 设置壁纸， 服务端开关 0 : 宿主, 1:未安装插件时提示安装, 2:已安装插件时直接用插件
     */
    public void setWallpaper(String videoFilePath, ISetWallpaper callback) {
        // First set with no plugin installed: the host sets the wallpaper, the flag is cleared,
        // and the server switch is skipped for this call.
        if (PluginUtils.isFirstTimeSetWallpaper() && !PluginUtils.isPluginInstalled()) {
            notifyHostSet(callback, videoFilePath);

            PluginUtils.markFirstTimeSetDone();
            return;
        } else if (PluginUtils.isFirstTimeSetWallpaper() && PluginUtils.isPluginInstalled()) {
            // With the plugin installed the flag is cleared too, but the server switch below still
            // decides.
            PluginUtils.markFirstTimeSetDone();
        }

        // A value other than 0, 1 or 2 matches no case, so no callback runs.
        int setType = PluginUtils.getPluginServerSwitchState();
        switch (setType) {
            //保持宿主
            case 0:
                notifyHostSet(callback, videoFilePath);
                break;
            case 1:
                //如果插件已经安装了，直接走插件的逻辑
                if (AppContextUtils.isPackageInstalled("cn.show.wallpaperplugin", 0)) {
                    showPluginDialog(videoFilePath, callback);
                } else if (isTipsIntervalPassed() && shouldShowTips()) {
                    //插件未安装，显示提示框
                    tipsDialog = new PluginTipsDialog(activity);
                    tipsDialog.setOnTipClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 1 is the download button: the bundled APK is copied and installed,
                            // and the wallpaper is not set this time. 2 sets the wallpaper through
                            // the host.
                            if (which == 1) {
                                if (installHelper == null) {
                                    installHelper = new PluginInstallHelper(activity);
                                }
                                installHelper.installPlugin();
                                // Logs the show count, which was already incremented when the
                                // dialog was shown.
                                StatisticsManager.logEventWithContent("PluginSetDialogInstallClick", getTipsCount() + "");
                                dialog.dismiss();
                            } else if (which == 2) {
                                notifyHostSet(callback, videoFilePath);
                                dialog.dismiss();
                            }
                        }
                    });
                    tipsDialog.show();
                    StatisticsManager.onEvent("PluginSetDialogShow");

                    // Example: count 3 and last show 25 hours ago passes both checks. The count
                    // becomes 4, and shouldShowTips then blocks every later show.
                    incrementTipsCount();
                    saveTipsTime();

                } else {
                    // Tips are held back by the count or the interval, so the host sets the
                    // wallpaper without any prompt.
                    notifyHostSet(callback, videoFilePath);
                }
                break;
            //直接插件的
            case 2:
                // Plugin installed: use it with no tips dialog. Otherwise the host sets the
                // wallpaper without any prompt.
                if (AppContextUtils.isPackageInstalled("cn.show.wallpaperplugin", 0)) {
                    showPluginDialog(videoFilePath, callback);
                } else {
                    notifyHostSet(callback, videoFilePath);
                }
                break;
        }
    }

    private void notifyHostSet(ISetWallpaper callback, String videoFilePath) {
        if (callback != null) {
            callback.onHostSet(videoFilePath);
        }
    }

    /**
     * Closes whatever this helper opened. Each reference may be null if its path was never taken.
     */
    public void dismissDialogs() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
        if (installHelper != null) {
            installHelper.dismissProgress();
        }

    }
}
