/*
 * Covers the skin-show flow on a device where the overlay permission is granted: the main screen's
 * skin toggle, the reward ad, and the skin list. From the list, preview screens download a skin
 * with progress and set it. Once a skin is set, SkinShowService is run with the intents the app
 * started and, with QQ reported in the usage stats, a SkinShowImgLayout window is awaited. Other
 * tests check that a closed preview leaves the event bus, that a local picture's tab bar sits at
 * the layout's bottom, and what happens when one of two skins is set.
 */
package com.yy.bivideowallpaper.biz.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.skin.backup.SkinPreviewActivity;
import com.yy.bivideowallpaper.biz.skin.protocol.SkinMaterial;
import com.yy.bivideowallpaper.biz.translucent.OverlayTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.io.FileOutputStream;

/** Job: skin show: list, preview, download of the skin with progress, set, SkinShowService shows it over QQ. */
@RunWith(RobolectricTestRunner.class)
public class SkinShowTest {

    @Before
    public void setUp() throws Exception {
        // true grants the overlay permission; the same helper also starts the server that tearDown
        // stops.
        OverlayTestSupport.setUpDevice(true);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** From the main screen's skin panel to the skin list, once its first skin shows. */
    private static RecyclerView openSkinList() {
        BiMainActivity main = OverlayTestSupport.openPanels();
        // The skin toggle opens the reward dialog, and choosing the ad lets the skin list open.
        main.findViewById(R.id.skin_show_toggle_iv).performClick();
        OverlayTestSupport.watchRewardAd(main);
        SkinShowMainActivity list = ShellTestSupport.open(SkinShowMainActivity.class);
        RecyclerView rv = list.findViewById(R.id.brv);
        // Waits for both the adapter's data and a bound first row, because callers click inside
        // row 0's view.
        AppTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()
                && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static void openFirstSkin() {
        // The cover click starts the preview set screen for the first skin.
        openSkinList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_sdv).performClick();
    }

    @Test
    public void downloadedSkinIsShownOverQq() {
        openFirstSkin();
        SkinShowPreviewSetActivity preview = ShellTestSupport.open(SkinShowPreviewSetActivity.class);
        View set = preview.findViewById(R.id.setting_skin_layout);
        // setting_skin_layout becomes visible after the download, and the progress text then reads
        // the downloading string filled with 100.
        AppTestSupport.waitFor(() -> set.getVisibility() == View.VISIBLE);
        assertEquals(preview.getString(R.string.str_downloading_with_progress, 100),
                ((TextView) preview.findViewById(R.id.progressbar_text)).getText().toString());
        // Setting the skin makes the app start SkinShowService, which runStarted below picks up
        // from the started-service queue.
        set.performClick();

        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        // Adds a daily usage record for QQ, the app the skin is shown over, with a last-used time
        // of 1 and a window running far ahead of it.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.tencent.mobileqq").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(1).build());
        // Passing null makes runStarted build the service from the first matching intent.
        OverlayTestSupport.runStarted(null, SkinShowService.class);
        // the title bar shows the skin's unzipped title bar picture (90x160)
        AppTestSupport.waitFor(() -> OverlayTestSupport.window(SkinShowImgLayout.class) != null && OverlayTestSupport
                .window(SkinShowImgLayout.class).findViewById(R.id.skin_title_bar_img_sdv).getLayoutParams().height == 160);
    }

    @Test
    public void closedPreviewLeavesItsDownloadBarOffTheBus() {
        openFirstSkin();
        // Built from the intent the cover click started, so the screen's lifecycle can be driven
        // by hand down to destroy.
        ActivityController<SkinShowPreviewSetActivity> screen = Robolectric.buildActivity(SkinShowPreviewSetActivity.class,
                ShellTestSupport.next(SkinShowPreviewSetActivity.class)).setup();
        View bar = screen.get().findViewById(R.id.down_progressbar);
        AppTestSupport.waitFor(() -> screen.get().findViewById(R.id.setting_skin_layout).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.titlebar_back).performClick();
        screen.pause().stop().destroy();
        // After back and a full pause, stop and destroy, the progress bar must no longer be
        // registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(bar));
    }

    @Test
    public void localSkinPicturePreviewKeepsTheTabBarAtTheBottom() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 90x40 PNG in the cache dir serves as the local skin picture.
            Bitmap.createBitmap(90, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BiMainActivity main = ShellTestSupport.startMain();
        // Only the picture path and the trailing 2 are given; the other three arguments stay null.
        SkinShowPreviewSetActivity.startPreviewWithAll(main, null, null, null, picture.getAbsolutePath(), 2);
        SkinShowPreviewSetActivity preview = ShellTestSupport.open(SkinShowPreviewSetActivity.class);
        View layout = preview.findViewById(R.id.skin_show_layout);
        View tabBar = layout.findViewById(R.id.skin_tab_bar_img_sdv);
        // Waits until the layout has a height and the tab bar has reached the picture's 40 px
        // height.
        AppTestSupport.waitFor(() -> layout.getHeight() > 0 && tabBar.getHeight() == 40);
        // The tab bar's bottom must equal the layout height, that is, flush with its bottom edge.
        assertEquals(layout.getHeight(), tabBar.getBottom());
    }

    @Test
    public void downloadedSkinIsSetFromTheSkinPreviewScreen() {
        // The first skin from the list's data is handed to the SkinPreviewActivity in the backup
        // package through ext_material.
        SkinMaterial skin = (SkinMaterial) ((BaseQuickAdapter<?, ?>) openSkinList().getAdapter()).getData().get(0);
        SkinPreviewActivity screen = Robolectric.buildActivity(SkinPreviewActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SkinPreviewActivity.class).putExtra("ext_material", skin)).setup().get();
        TextView set = screen.findViewById(R.id.setting_skin_layout);
        AppTestSupport.waitFor(() -> set.getVisibility() == View.VISIBLE);
        set.performClick();
        // After the click, the button text changes to the current-set string.
        AppTestSupport.waitFor(() -> screen.getString(R.string.str_trans_current_set).equals(set.getText().toString()));
    }

    @Test
    public void settingOneDownloadedSkinLeavesTheOtherSettable() {
        BaseQuickAdapter<?, ?> skins = (BaseQuickAdapter<?, ?>) openSkinList().getAdapter();
        TextView[] set = new TextView[2];
        for (int i = 0; i < 2; i++) {
            // One preview screen for each of the first two skins, both built and kept alive at the
            // same time.
            SkinPreviewActivity screen = Robolectric.buildActivity(SkinPreviewActivity.class, new Intent(RuntimeEnvironment
                    .getApplication(), SkinPreviewActivity.class).putExtra("ext_material", (SkinMaterial) skins.getData().get(i))).setup().get();
            set[i] = screen.findViewById(R.id.setting_skin_layout);
        }
        AppTestSupport.waitFor(() -> set[0].getVisibility() == View.VISIBLE && set[1].getVisibility() == View.VISIBLE);
        set[1].performClick();
        String current = set[1].getContext().getString(R.string.str_trans_current_set);
        AppTestSupport.waitFor(() -> current.equals(set[1].getText().toString()));
        // Setting the second skin marks it as current, while the first skin's button still offers
        // the setting text.
        assertEquals(set[0].getContext().getString(R.string.str_setting_skin_text), set[0].getText().toString());
    }
}
