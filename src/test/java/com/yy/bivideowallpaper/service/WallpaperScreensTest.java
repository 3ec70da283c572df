/*
 * Covers two screens. In one, FullScreenActivity is driven through resume, a "next" tap and pause,
 * and the broadcasts it addressed explicitly to PluginBroadcastReceiver are collected in sending
 * order and compared. In the other, TestActivity is opened for category 101 against the test
 * server, and the test waits until its list adapter holds data.
 */
package com.yy.bivideowallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs: the full-screen player tells the wallpaper (through PluginBroadcastReceiver) that it entered, the
 * user's next/previous choices and, on leaving, the sound choice; TestActivity lists a category's moments from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {

    @Test
    public void fullScreenSendsItsActionsToThePluginReceiver() {
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent().putExtra("ext_path", "/v.mp4").putExtra("ext_volume", false)).setup();
        assertTrue(FullScreenActivity.isFullScreenResumed());
        screen.get().findViewById(R.id.btn_next).performClick();
        // After one "next" tap the previous button is hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.btn_prev).getVisibility());
        // Pausing is what makes the screen send the exit broadcast.
        screen.pause();

        List<String> actions = new ArrayList<>();
        Intent exit = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts aimed at the receiver's component count; since they are recorded in
            // order, exit ends up as the last one, the exit broadcast.
            if (sent.getComponent() != null && PluginBroadcastReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                actions.add(sent.getAction());
                exit = sent;
            }
        }
        assertEquals(Arrays.asList(PluginBroadcastReceiver.ACTION_ENTER_FULL, PluginBroadcastReceiver.ACTION_PLAY_NEXT,
                PluginBroadcastReceiver.ACTION_EXIT_FULL), actions);
        assertFalse(exit.getBooleanExtra(PluginBroadcastReceiver.EXT_VOLUME, true));
        // The exit broadcast carries the sound choice but no path.
        assertFalse(exit.hasExtra(PluginBroadcastReceiver.EXT_PATH));
    }

    @Test
    public void testActivityListsTheCategorysMoments() throws Exception {
        AppTestSupport.startServer();
        // The try/finally stops the server even when waitFor fails, so later tests can start their
        // own.
        try {
            TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("arg_cate_id", 101))
                    .setup().get();
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // The moments arrive asynchronously from the server, so the test waits until the
            // adapter's data list is non-empty.
            AppTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        } finally {
            AppTestSupport.stopServer();
        }
    }
}
