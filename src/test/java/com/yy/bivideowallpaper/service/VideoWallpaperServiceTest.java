/*
 * Checks the video wallpaper engine against a video file written to the wallpaper-video cache in
 * setUp, with every media source reporting a 3 s duration. showWallpaper builds the service and
 * runs its engine through create, surface-created and visible, then reads the engine's private
 * mediaPlayer by reflection. Tests then deliver EventBus events, screen and plugin broadcasts, or
 * idle the main looper. They check playback state, volume and the static current video path. Each
 * test that shows the wallpaper destroys its engine in tearDown. The boot test needs no engine and
 * checks only which service is started.
 */
package com.yy.bivideowallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.SelectedCateRecord;
import com.yy.bivideowallpaper.ebevent.CateRecordEvent;
import com.yy.bivideowallpaper.ebevent.ConfigEvent;
import com.yy.bivideowallpaper.ebevent.RetryEvent;
import com.yy.bivideowallpaper.ebevent.ShowEvent;
import com.yy.bivideowallpaper.lock.LockScreenService;
import com.yy.bivideowallpaper.setting.AutoSwitchWallpaperActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the video wallpaper (mode 1) plays the chosen video on the wallpaper surface with the sound and loop
 * settings; the lock screen, the screen receiver, the plugin broadcasts and the auto-switch list reach the
 * engine; boot restarts the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoWallpaperService service;
    /**
     * Kept in a field so tearDown can destroy whatever engine the test last showed.
     */
    private WallpaperService.Engine engine;
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        // Without a media info provider the shadow player cannot prepare a source, so playback
        // would never start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // two downloaded videos, as the download button names them
        File dir = AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO);
        first = new File(dir, "bivw_sea_1.mp4");
        second = new File(dir, "bivw_rain_2.mp4");
        Files.write(first.toPath(), new byte[] {1});
        Files.write(second.toPath(), new byte[] {2});
        // The two files get distinct modification times, 60 000 ms apart, giving them a fixed
        // order; with it, "previous" from first and the next daily switch both land on second
        // below.
        second.setLastModified(first.lastModified() - 60000);
        WallpaperUtils.setWallpaperVideoPath(first.getAbsolutePath());
        // Mode 1 selects the video wallpaper, and the first file is the video it starts on.
        PreferenceUtils.putIntRes(R.string.pref_key_set_wallpaper_mode, 1);
    }

    @After
    public void tearDown() {
        // Stays null in tests that never call showWallpaper, such as the boot test.
        if (engine != null) {
            engine.onDestroy();
        }
    }

    /**
     * Each call builds a new service and engine and replaces the fields, so a second call after
     * onDestroy stands for the wallpaper being shown again.
     */
    private MediaPlayer showWallpaper() {
        service = Robolectric.setupService(VideoWallpaperService.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Playback start is posted to the main looper, so idling is needed before the player
        // reports playing.
        idle();
        return ReflectionHelpers.getField(engine, "mediaPlayer");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsChosenVideoLoopingWithSoundSetting() {
        // Set before the engine starts so it is applied when the player is created; 0.5 is then
        // read back as the left volume.
        WallpaperUtils.setVideoVolume(0.5f);
        MediaPlayer player = showWallpaper();

        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);

        // Turning sound off does not change the running player at once; the mute is applied when
        // the engine resumes after being hidden and shown again.
        VideoWallpaperService.setSoundEnabled(false);
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        idle();
        assertTrue(player.isPlaying());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void lockScreenAndScreenOffPauseUntilUnlocked() {
        MediaPlayer player = showWallpaper();

        EventBus.getDefault().post(new ShowEvent());
        // ShowEvent pauses at once, with no idle needed, whereas ConfigEvent's resume only shows
        // after the looper is idled.
        assertFalse(player.isPlaying());
        EventBus.getDefault().post(new ConfigEvent());
        idle();
        assertTrue(player.isPlaying());

        // screen off, then on under the keyguard: paused until the user unlocks
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(player.isPlaying());
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Screen-on alone does not resume while the keyguard is locked; only USER_PRESENT after
        // unlocking restarts playback.
        assertFalse(player.isPlaying());
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void autoSwitchListAndFullScreenBroadcastsSwitchTheVideo() throws Exception {
        MediaPlayer player = showWallpaper();
        // the switch list is filled from the downloads in the background
        AppTestSupport.waitFor(() -> ReflectionHelpers.<List<?>>getField(service, "switchVideoList").size() == 2);

        app.sendBroadcast(new Intent(PluginBroadcastReceiver.ACTION_PLAY_PREV));
        idle();
        assertEquals(second.getAbsolutePath(), VideoWallpaperService.getWallpaperVideoPath());
        assertTrue(player.isPlaying());

        // Leaving full screen hands back the path to show and the sound choice; here first is
        // restored and sound false mutes the player.
        app.sendBroadcast(new Intent(PluginBroadcastReceiver.ACTION_EXIT_FULL)
                .putExtra(PluginBroadcastReceiver.EXT_PATH, first.getAbsolutePath())
                .putExtra(PluginBroadcastReceiver.EXT_VOLUME, false));
        idle();
        assertEquals(first.getAbsolutePath(), VideoWallpaperService.getWallpaperVideoPath());
        assertTrue(player.isPlaying());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // a wallpaper just set (RetryEvent) with auto switching on: the next video comes at the day's turn
        EventBus.getDefault().post(new RetryEvent());
        engine.onVisibilityChanged(false);
        // Advancing the main looper clock by a day runs the scheduled daily switch while the
        // wallpaper is hidden, moving the current path to second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(second.getAbsolutePath(), VideoWallpaperService.getWallpaperVideoPath());
        engine.onVisibilityChanged(true);
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void switchSourceWithoutMyDownloadsKeepsTheDownloadedVideos() throws Exception {
        showWallpaper();
        AppTestSupport.waitFor(() -> ReflectionHelpers.<List<?>>getField(service, "switchVideoList").size() == 2);

        // the user leaves "my download" for another category (what SelectSwitchSrcActivity posts on leaving)
        ArrayList<SelectedCateRecord> chosen = new ArrayList<>();
        // An iType of 5 stands for a category other than "my download"; the check afterwards is
        // only that the downloaded file is not deleted.
        chosen.add(new SelectedCateRecord());
        chosen.get(0).iType = 5;
        EventBus.getDefault().post(new CateRecordEvent(chosen));
        idle();

        assertTrue(second.exists());
    }

    @Test
    public void backToDesktopSwitchBringsTheNextVideoWhenTheWallpaperComesBack() throws Exception {
        AutoSwitchWallpaperActivity autoSwitch = Robolectric.setupActivity(AutoSwitchWallpaperActivity.class);
        // The back-to-desktop switch option is chosen through its own screen before the wallpaper
        // exists, so the engine sees it as a stored setting.
        autoSwitch.findViewById(R.id.back_desktop_switch_selected).performClick();
        showWallpaper();
        AppTestSupport.waitFor(() -> ReflectionHelpers.<List<?>>getField(service, "switchVideoList").size() == 2);
        // The first showing keeps the current video; the switch happens only when the wallpaper
        // comes back.
        assertEquals(first.getAbsolutePath(), VideoWallpaperService.getWallpaperVideoPath());

        engine.onDestroy(); // the user leaves the wallpaper
        showWallpaper();
        AppTestSupport.waitFor(() -> second.getAbsolutePath().equals(VideoWallpaperService.getWallpaperVideoPath()));
    }

    @Test
    public void bootRestartsTheLockScreenWhenItIsOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With the lock-screen preference still off, boot starts no service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        PreferenceUtils.putBooleanRes(R.string.pref_key_lock_screen_on, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
