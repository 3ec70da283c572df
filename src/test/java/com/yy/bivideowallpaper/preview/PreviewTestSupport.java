package com.yy.bivideowallpaper.preview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the preview part's tests share: Wi-Fi, playable media, the app's toasts and its reward/confirm dialogs. */
public final class PreviewTestSupport {
    private PreviewTestSupport() {
    }

    /** The device is on Wi-Fi (on mobile data the app asks before every download) and every video plays for 1 s. */
    public static void wifiAndPlayableMedia() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static String server() {
        return "http://" + System.getProperty("bivw.server");
    }


    /** "Watch a video to unlock" in the reward dialog: no ad is there, so after its 3 s wait the action is unlocked. */
    public static void watchRewardAd(FragmentActivity activity) {
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RewardAdDialogFragment") != null);
        DialogFragment reward = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RewardAdDialogFragment");
        reward.getDialog().findViewById(R.id.tv_ads).performClick();
    }

    /** Waits for a BiAlertDialog and taps its button (cancel/left or ok/right). */
    public static void answerDialog(boolean ok) {
        int button = ok ? R.id.box_alert_dialog_ok_btn : R.id.box_alert_dialog_cannel_btn;
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Waits until the app asks the system for the live-wallpaper picker; the wallpaper service it preselected. */
    public static String liveWallpaperAsked() {
        android.content.Intent asked = ShellTestSupport.started(
                next -> android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.getAction()));
        return ((android.content.ComponentName) asked.getParcelableExtra(
                android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName();
    }
}
