/*
 * Robolectric tests of the edge flash tab, run with the stub server. The first test walks from the
 * server's effect list to choosing an effect. That choice must become the current material, enable
 * the feature and show an overlay preview that stops by itself. The test then opens the settings
 * screen, whose loop and app choices must be kept in EdgeFlashSettings. The second test posts a
 * membership event with nobody signed in and checks that the progress message appears and then
 * hides. Each test starts from a fresh process with show prerequisites granted and Wi-Fi on.
 */
package com.yy.bivideowallpaper.biz.edgeflash;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.edgeflash.adapter.EdgeFlashMaterialListAdapter;
import com.yy.bivideowallpaper.biz.edgeflash.widget.EdgeFlashView;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.ebevent.KeyedEvent;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the edge flash tab lists the server's effects; choosing one previews it; settings keep loops and apps. */
@RunWith(RobolectricTestRunner.class)
public class EdgeFlashHomeTest {

    @Before
    public void setUp() throws Exception {
        // freshProcess runs first so that settings left by an earlier test cannot leak in; the
        // server is started before any tab opens, since the list is fetched from it.
        CallShowTestSupport.freshProcess();
        AppTestSupport.startServer();
        CallShowTestSupport.grantShowPrerequisites();
        CallShowTestSupport.onWifi();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void chosenEffectPreviewsAndSettingsAreKept() {
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_edge_flash, "tab_edge_flash");
        RecyclerView list = tab.getView().findViewById(R.id.brv);
        EdgeFlashMaterialListAdapter adapter = (EdgeFlashMaterialListAdapter) list.getAdapter();
        // Both conditions are needed: four items mean the server's answer arrived, and a bound
        // holder at position 0 means getChildAt(0) below finds a laid-out row instead of null.
        AppTestSupport.waitFor(() -> adapter.getData().size() == 4 && list.findViewHolderForAdapterPosition(0) != null);

        // Clicking the row's download progress view selects the effect, so the first item of the
        // adapter's data must then be the saved current material.
        click(list.getChildAt(0).findViewById(R.id.material_download_pb));
        assertEquals(adapter.getData().get(0).material_id, EdgeFlashSettings.getCurrentMaterial().material_id);
        assertTrue(EdgeFlashSettings.isEnabled());
        assertNotNull(windowView(EdgeFlashView.class)); // the preview plays over the screen ...
        assertFalse(CallShowTestSupport.drawFrames(EdgeFlashView.class, 40)); // ... for its loops, then goes

        click(tab.getView().findViewById(R.id.btn_setting_iv));
        EdgeFlashSettingActivity settings = CallShowTestSupport.startNext(EdgeFlashSettingActivity.class);
        // Choosing the single-loop item is what the final loop count of 1 checks.
        click(settings.findViewById(R.id.item_flash_loop1));
        RecyclerView apps = settings.findViewById(R.id.rv);
        click(apps.getChildAt(1).findViewById(R.id.item_layout)); // below the header: QQ
        assertFalse(CallShowTestSupport.drawFrames(EdgeFlashView.class, 40)); // one sweep is previewed

        // The asserts run only after the preview has ended, so they read what the settings screen
        // saved.
        assertEquals(1, EdgeFlashSettings.getLoopCount());
        // The tapped app is now invalid while another package is still valid, so the tap changed
        // only the app it was on.
        assertFalse(EdgeFlashSettings.isValidApp("com.tencent.mobileqq"));
        assertTrue(EdgeFlashSettings.isValidApp("com.tencent.mm"));
    }

    @Test
    public void membershipCheckWithoutProfileHidesItsProgress() {
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_edge_flash, "tab_edge_flash");
        // The event goes straight onto the default EventBus, with no purchase flow before it.
        EventBus.getDefault().post(new KeyedEvent(3, "1")); // what a paid membership posts (goods type 3)
        TextView message = tab.getActivity().findViewById(R.id.message_tv);
        assertEquals(tab.getString(R.string.member_opening), message.getText().toString());
        // waitFor polls until the message view is no longer shown, which happens only after the
        // tab's profile request has come back empty.
        AppTestSupport.waitFor(() -> !message.isShown()); // no one is signed in: the server has no profile
    }
}
