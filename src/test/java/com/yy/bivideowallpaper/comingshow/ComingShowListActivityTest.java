/*
 * Drives the call show end to end against the local test server. setUp resets the process, then
 * grants permissions, Wi-Fi and one-second media. The flash tab's toggle goes through the reward
 * dialog, the list screen loads the server's shows, and the preview screen downloads and sets one.
 * Each screen is built from the intent the previous one started, so the steps only work in this
 * order.
 */
package com.yy.bivideowallpaper.comingshow;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.dialog;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.startNext;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job: the flash tab turns the call show on; the server's call shows are listed, previewed, downloaded and set. */
@RunWith(RobolectricTestRunner.class)
public class ComingShowListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets before anything else starts, so no screen below picks up a manager instance or
        // event bus from an earlier test.
        CallShowTestSupport.freshProcess();
        AppTestSupport.startServer();
        CallShowTestSupport.grantShowPrerequisites();
        CallShowTestSupport.onWifi();
        CallShowTestSupport.playableMedia();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server is not left running into the
        // next test.
        AppTestSupport.stopServer();
    }

    @Test
    public void serverShowIsPreviewedDownloadedAndSet() {
        Fragment tab = CallShowTestSupport.openTab(R.id.tab_splash, "tab_splash");
        click(tab.getView().findViewById(R.id.coming_show_toggle_iv));
        click(dialog(tab.getActivity(), "RewardAdDialogFragment").findViewById(R.id.tv_ads));
        AppTestSupport.waitFor(ComingShowUtil::isSwitchOn); // no ad is there: the reward counts as earned after 3 s
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.coming_show_horizontal_list_panel_layout).getVisibility());

        ComingShowListActivity.start(tab.getActivity()); // what the panel's "more" cell does
        ComingShowListActivity list = startNext(ComingShowListActivity.class);
        RecyclerView shows = list.findViewById(R.id.recycler_view);
        // Waits for two things: exactly one show in the adapter's data, and a bound view holder at
        // position 0. Clicking child 0 before layout would find no child.
        AppTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) shows.getAdapter()).getData().size() == 1 && shows.findViewHolderForAdapterPosition(0) != null);
        click(shows.getChildAt(0));

        ComingShowPreviewActivity preview = startNext(ComingShowPreviewActivity.class);
        View bar = preview.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.download_progressbar);
        click(bar.findViewById(R.id.progressbar_text));
        // The set button only becomes visible once the download has finished, so this wait also
        // covers the download.
        AppTestSupport.waitFor(() -> bar.findViewById(R.id.setting_default_layout).getVisibility() == View.VISIBLE);
        click(bar.findViewById(R.id.setting_default_layout));

        File video = new File(ComingShowItem.getSelectedDefaultVideoPath());
        assertEquals(1013L, ComingShowItem.getSelectedDefaultItem().momentId);
        assertEquals(1879L, video.length()); // the server's video, downloaded
        assertEquals(preview.getString(R.string.str_coming_show_had_set),
                ((android.widget.TextView) bar.findViewById(R.id.setting_default_layout)).getText().toString());
    }
}
