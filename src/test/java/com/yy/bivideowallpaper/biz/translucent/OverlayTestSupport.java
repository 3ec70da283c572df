package com.yy.bivideowallpaper.biz.translucent;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** What the overlay tests share: the device as the overlays need it, the main screen's panels, windows. */
public final class OverlayTestSupport {
    private OverlayTestSupport() {
    }

    /** Server stand-in, Wi-Fi, storage permission, videos that prepare; overlay permission as given. */
    public static void setUpDevice(boolean overlayAllowed) throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The main screen on its splash tab, where the overlay panels are. */
    public static BiMainActivity openPanels() {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(R.id.tab_splash).performClick();
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_splash") != null);
        return main;
    }

    /** Answers the reward dialog a panel toggle opens by choosing the ad (the ad stand-in has none). */
    public static void watchRewardAd(FragmentActivity activity) {
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RewardAdDialogFragment") != null);
        DialogFragment reward = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RewardAdDialogFragment");
        reward.getDialog().findViewById(R.id.tv_ads).performClick();
    }

    /** Runs the service (created on its first intent) with each intent the app has started it with since. */
    public static <T extends Service> ServiceController<T> runStarted(ServiceController<T> service, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(type, intent).create() : service.withIntent(intent);
                service.startCommand(0, 1);
            }
        }
        assertNotNull(service);
        return service;
    }

    /** The view of the given class that the app has put in a window of its own (an overlay), or null. */
    public static <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return views.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}
