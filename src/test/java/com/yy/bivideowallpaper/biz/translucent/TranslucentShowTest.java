/*
 * Runs the translucent show flows under Robolectric, with setUp preparing the device through
 * OverlayTestSupport and tearDown stopping the AppTestSupport server after every test. The
 * server-video test turns the show on from the main screen's toggle, watches the reward ad, and
 * picks the first video. It then confirms it in the preview and the volume dialog, runs the
 * started TranslucentShowService until its TranslucentShowLayout window exists, and turns the show
 * off again. The local-picture test seeds the media store with one picture, picks it from the
 * local resources screen and expects a TranslucentShowImgLayout window showing that file. The last
 * test sends the service its check action and reads the set type back.
 */
package com.yy.bivideowallpaper.biz.translucent;

import static com.yy.bivideowallpaper.biz.translucent.OverlayTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.user.UserImgAlbumFragment;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideTest.MediaStoreProvider;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs: translucent show of a server video or a local picture, shown over other apps, turned off from the panel. */
@RunWith(RobolectricTestRunner.class)
public class TranslucentShowTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from the device state OverlayTestSupport
        // prepares.
        OverlayTestSupport.setUpDevice(true);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the server is stopped before the next test
        // starts.
        AppTestSupport.stopServer();
    }

    @Test
    public void serverVideoIsShownOverOtherAppsUntilTurnedOff() {
        BiMainActivity main = OverlayTestSupport.openPanels();
        // The first tap on the toggle starts the turn-on flow, and the reward ad has to be watched
        // before the list screen opens.
        main.findViewById(R.id.translucent_show_toggle_iv).performClick();
        OverlayTestSupport.watchRewardAd(main);
        TranslucentShowMainActivity list = ShellTestSupport.open(TranslucentShowMainActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Waits for two things, because adapter data can arrive before the layout has bound a row:
        // the data must be non-empty and position 0 must have a view holder.
        AppTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()
                && rv.findViewHolderForAdapterPosition(0) != null); // a row, not the loading view
        // Tapping the first row's cover opens the preview and set screen for that video.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_sdv).performClick();

        TranslucentShowPreviewSetActivity preview = ShellTestSupport.open(TranslucentShowPreviewSetActivity.class);
        // The set button only becomes visible after this tap, so the wait below keeps the click
        // from landing on a hidden view.
        preview.findViewById(R.id.progressbar_text).performClick();
        View set = preview.findViewById(R.id.setting_trans_layout);
        AppTestSupport.waitFor(() -> set.getVisibility() == View.VISIBLE);
        set.performClick();
        // The most recent dialog is the volume choice, and confirming it is what starts the
        // service.
        Dialog volume = ShadowDialog.getLatestDialog();
        volume.findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        // The returned controller is kept so that the test can destroy the service at the end.
        ServiceController<TranslucentShowService> service = OverlayTestSupport.runStarted(null, TranslucentShowService.class);
        // The overlay window shows up asynchronously once the service runs.
        AppTestSupport.waitFor(() -> window(TranslucentShowLayout.class) != null);

        // A second tap on the same toggle turns the show off, and Robolectric records the stop
        // request on the shadow application.
        main.findViewById(R.id.translucent_show_toggle_iv).performClick();
        assertEquals(TranslucentShowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records stopService and does not destroy the service, so destroy is
        // driven here; the window must be gone afterwards.
        service.destroy();
        assertNull(window(TranslucentShowLayout.class));
    }

    @Test
    public void localPictureIsShownOverOtherApps() throws Exception {
        // The picture is copied into the app's files directory so that a real file sits behind the
        // media row.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.png");
        Files.copy(new File("stubs/stubserver/media/red.png").toPath(), picture.toPath());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.DATA, picture.getAbsolutePath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put(MediaStore.Files.FileColumns.SIZE, picture.length());
        // Registers MediaStoreProvider under the "media" authority, so the app's media store
        // queries reach it, and inserts an image row for the file.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").insert(Uri.EMPTY, row);

        // The screen is built directly, without going through the panel or the reward ad.
        TranslucentShowMainActivity main = Robolectric.buildActivity(TranslucentShowMainActivity.class).setup().get();
        main.findViewById(R.id.activity_local_res_tv).performClick();
        TranslucentShowLocalResActivity local = ShellTestSupport.open(TranslucentShowLocalResActivity.class);
        SlidingTabLayout tabs = local.findViewById(R.id.sliding_tab_layout);
        ((View) tabs.getTitleView(2).getParent()).performClick();
        // The picture album is a child fragment of the screen's first fragment; the wait ends once
        // one has a view, and the next line fetches that same fragment.
        AppTestSupport.waitFor(() -> local.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof UserImgAlbumFragment && f.getView() != null));
        UserImgAlbumFragment pictures = (UserImgAlbumFragment) local.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof UserImgAlbumFragment).findFirst().get();
        RecyclerView rv = pictures.getView().findViewById(R.id.rv_list);
        AppTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()
                && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        TranslucentShowPreviewSetActivity preview = ShellTestSupport.open(TranslucentShowPreviewSetActivity.class);
        // A picture needs no play or volume step, so the set button is tapped straight away.
        preview.findViewById(R.id.setting_trans_layout).performClick();
        OverlayTestSupport.runStarted(null, TranslucentShowService.class);
        AppTestSupport.waitFor(() -> window(TranslucentShowImgLayout.class) != null);
        // The helper must record the absolute path of the file behind the inserted media row.
        assertEquals(picture.getAbsolutePath(), TranslucentShowHelper.getImgPath());
    }

    @Test
    public void pictureStaysTheSetTypeAfterACheckTick() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tick.png");
        Files.copy(new File("stubs/stubserver/media/red.png").toPath(), picture.toPath());
        // Applies the picture without any screens, so only the service and the helper are
        // exercised.
        TranslucentShowHelper.applyImgPath(RuntimeEnvironment.getApplication(), picture.getAbsolutePath());
        ServiceController<TranslucentShowService> service = OverlayTestSupport.runStarted(null, TranslucentShowService.class);
        AppTestSupport.waitFor(() -> window(TranslucentShowImgLayout.class) != null);

        // Delivers the check action to the running service with flags 0 and start id 2.
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), TranslucentShowService.class)
                .setAction("com.duowan.trans.fw.action_check_top_app")).startCommand(0, 2);
        // The set type recorded before the check must still read 2 after it.
        assertEquals(2, TranslucentShowHelper.getLastSetType());
    }
}
