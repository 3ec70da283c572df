/*
 * Runs the parallax flow against the stub server, which is started before the test and stopped
 * after it. The list screen loads two materials, and the preview is built from the captured intent
 * with Wi-Fi set as the active network. Tapping set writes the zip at
 * ParallaxWallpaperUtils.getWallpaperPath and opens the chooser for VideoWallpaperService. The
 * engine is then created as the system would create it, with a rotation vector sensor registered
 * beforehand; two sensor events move the renderer's targetY, and hiding the engine removes its
 * listeners. The second test checks that a recreated list screen holds a single fragment.
 */
package com.yy.bivideowallpaper.biz.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.parallax.opengl.ParallaxRenderer;
import com.yy.bivideowallpaper.biz.parallax.protocol.ParallaxMaterial;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxMainActivity;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxPreviewActivity;
import com.yy.bivideowallpaper.biz.parallax.view.ParallaxWallpaperUtils;
import com.yy.bivideowallpaper.service.VideoWallpaperService;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Job: the 3D (parallax) materials are listed from the server; a material's preview downloads it on Wi-Fi and
 * sets it as the wallpaper (mode 3); the GL wallpaper then draws that zip and follows the rotation sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallaxTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void listDownloadSetAndTheWallpaperFollowsRotation() {
        Activity main = Robolectric.buildActivity(ParallaxMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.brv);
        // The list is filled asynchronously from the stub server, which serves two materials.
        AppTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Tapping the first row's cover starts the preview with that material as the
        // "ext_material" extra.
        list.getChildAt(0).findViewById(R.id.cover_sdv).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        ParallaxMaterial material = (ParallaxMaterial) preview.getSerializableExtra("ext_material");
        assertEquals("深海", material.name);

        // A connected Wi-Fi network is made active before the preview is built, so the preview
        // takes the Wi-Fi path and downloads the material.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity screen = Robolectric.buildActivity(ParallaxPreviewActivity.class, preview).setup().get();
        View set = screen.findViewById(R.id.setting_parallax_layout);
        // The set button's layout appears only after the material is ready; the surface view must
        // be visible by then.
        AppTestSupport.waitFor(() -> set.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.surface_view).getVisibility());

        set.performClick();
        File zip = new File(ParallaxWallpaperUtils.getWallpaperPath());
        // Uses the zip's file name as the failure message; an empty or missing file means the set
        // tap did not leave the download at the wallpaper path.
        assertTrue(zip.getName(), zip.length() > 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser must name VideoWallpaperService, the service through which the parallax
        // engine runs.
        assertEquals(new ComponentName(app, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the system runs the chosen wallpaper: the GL engine takes the zip and tilts with the rotation sensor
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The sensor is added before the engine is created, so the engine finds it when it
        // registers for rotation events.
        sensors.addSensor(rotation);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        ParallaxRenderer renderer = ReflectionHelpers.getField(engine, "renderer");
        // The renderer must draw the zip that the preview wrote.
        assertEquals(zip.getAbsolutePath(), ReflectionHelpers.getField(renderer, "zipPath"));
        engine.onVisibilityChanged(true);
        // Rotation vector values are x, y, z and w; the first event is the identity rotation, and
        // the second tilts the device so targetY moves away from 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0f, 0f, 0f, 1f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0.2f, 0.1f, 0f, 0.97f}).build());
        assertNotEquals(0f, (float) ReflectionHelpers.getField(renderer, "targetY"), 0f);
        // Hiding the wallpaper must unregister every sensor listener; the check below expects the
        // shadow's listener list to be empty.
        engine.onVisibilityChanged(false);
        assertTrue(sensors.getListeners().isEmpty());
        engine.onDestroy();
    }

    @Test
    public void recreatedListScreenShowsOneList() {
        ActivityController<ParallaxMainActivity> main = Robolectric.buildActivity(ParallaxMainActivity.class).setup();
        // After recreate, exactly one fragment may sit in activity_main; a second would mean the
        // restored fragment was added again.
        main.recreate();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.activity_main).count());
    }
}
