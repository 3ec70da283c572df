/*
 * Opens the music picker through the app's bridge while the server address points at a port with
 * no listener. It waits for the error view and the toast. Then it starts the stub server and taps
 * the status view to retry until two pages load. The music player service's binder is registered
 * for bindService before any screen is built.
 */
package com.yy.bivideowallpaper.musicmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yy.bimodule.music.MusicChooseActivity;
import com.yy.bimodule.music.R;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.FlowImageFactoryImpl;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The music module's bridge to the app's server when the server cannot be reached (picking a track from the
 * server's lists is MusicPickerTest's): the picker reports the failed menu request and loads it on retry.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperMusicTransferTest {

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void menusFailWhileTheServerIsUnreachableAndLoadOnRetry() throws Exception {
        // Set before any screen is built, ahead of everything that could read it.
        System.setProperty("bivw.server", "127.0.0.1:1"); // nothing listens there
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerInnerService.class),
                Robolectric.buildService(MusicPlayerInnerService.class).create().get().onBind(new Intent()));
        BiMainActivity host = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        // Robolectric does not start activities by itself, so the picker is built from the intent
        // the host recorded for its result.
        new FlowImageFactoryImpl().createMusicSrc(host).openMusicSelectorForResult(host, null, 7);
        MusicChooseActivity picker = Robolectric.buildActivity(MusicChooseActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View status = picker.findViewById(R.id.music_choose_status_view);
        AppTestSupport.waitFor(() -> status.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // The toast text carries the error code in brackets and is compared whole.
        assertEquals("加载失败(-4)", ShellTestSupport.toast());

        AppTestSupport.startServer();
        status.performClick();
        ViewPager pages = picker.findViewById(R.id.music_choose_view_pager);
        // Two pages mark a successful load; the first title is then compared with the expected
        // menu name.
        AppTestSupport.waitFor(() -> pages.getAdapter().getCount() == 2);
        assertEquals("热门", pages.getAdapter().getPageTitle(0));
    }
}
