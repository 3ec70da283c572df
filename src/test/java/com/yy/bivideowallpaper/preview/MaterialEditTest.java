/*
 * Runs the template-editing jobs against a local server that is started before each test and
 * stopped after it. serverData is the server's data directory, which the tests read to see what
 * reached the server. openTemplate taps a row of the template list and returns the preview it
 * opens. From there the tests fill in and submit the form, follow the result intent into
 * MaterialEditResultActivity, or check the pay lock. The cancellation test steps the main looper
 * by hand, because what matters is the order in which a late answer and a fresh one are handled.
 */
package com.yy.bivideowallpaper.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.individualitywallpaper.MaterialEditListActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.view.MaterialFormLayout;
import com.yy.bivideowallpaper.preview.view.ResultVideoAreaLayout;
import com.yy.bivideowallpaper.service.VideoWallpaperService;
import com.yy.bivideowallpaper.share.LocalVideoShareActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.WallpaperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job: edit a template material from the template list (MaterialEditFragment's form), have the server make the
 * video, and keep the result from its result screen (set as wallpaper, shared; left unkept, it is deleted); a paid
 * template's edit button lies under its pay lock, whose tap starts payment.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialEditTest {
    /**
     * The directory returned by startServer; paymentOrdered and the cancellation test read it to
     * see what the server recorded.
     */
    private File serverData;

    @Before
    public void setUp() throws Exception {
        serverData = AppTestSupport.startServer();
        PreviewTestSupport.wifiAndPlayableMedia();
        // Only write permission is granted, before any screen is built, so the download and save
        // steps pass their check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void formRulesThenResultScreenSetsTheWallpaper() {
        PreviewActivityOld preview = openTemplate(0);
        // The form is used only once the first page's fragment has a view and its player is
        // playing.
        AppTestSupport.waitFor(() -> !preview.getSupportFragmentManager().getFragments().isEmpty()
                && ((YVideoPlayer) preview.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.video_player))
                .getCurrentState() == YVideoPlayer.CURRENT_STATE_PLAYING);
        MaterialEditFragment page = (MaterialEditFragment) preview.getSupportFragmentManager().getFragments().get(0);
        assertEquals("名字弹幕", page.materialItem.bi_name);
        assertEquals(YVideoPlayer.CURRENT_STATE_PLAYING, ((YVideoPlayer) page.getView().findViewById(R.id.video_player)).getCurrentState());

        page.getView().findViewById(R.id.material_edit_btn).performClick();
        MaterialFormLayout form = page.getView().findViewById(R.id.layout_forms);
        assertEquals(View.VISIBLE, form.getVisibility());
        EditText name = form.findViewById(R.id.value_et);
        // An empty name is refused with its own toast.
        form.submitButton.performClick();
        assertEquals("名字不能为空", ShellTestSupport.toast());
        // A nine-character name is refused with a different toast, and neither refusal starts an
        // activity.
        name.setText("一二三四五六七八九");
        form.submitButton.performClick();
        assertEquals("名字最多只能输入8个字", ShellTestSupport.toast());
        assertNull(shadowOf(preview).peekNextStartedActivity());

        name.setText("小明");
        // A valid name submits: a progress dialog shows, and it closes once the next activity is
        // queued, with its bar at 100.
        form.submitButton.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppTestSupport.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_pb)).getProgress());

        // the result screen fetches the made video, plays it, and sets it as the wallpaper
        Intent made = shadowOf(preview).getNextStartedActivity();
        // The result intent carries the edited template under ext_material_data, and the result
        // screen is built from that same intent.
        assertEquals("名字弹幕", ((MaterialItem) made.getSerializableExtra("ext_material_data")).bi_name);
        MaterialEditResultActivity result = Robolectric.buildActivity(MaterialEditResultActivity.class, made).setup().get();
        ResultVideoAreaLayout area = result.findViewById(R.id.preview_area_layout);
        // The wait ends only when loading is over and the downloaded file has all 1879 bytes, so a
        // partly written file does not pass.
        AppTestSupport.waitFor(() -> !area.isLoading() && area.getResultVideoFile().length() == 1879);
        AppTestSupport.waitFor(() -> ((YVideoPlayer) result.findViewById(R.id.videoplayer)).getCurrentState() == YVideoPlayer.CURRENT_STATE_PLAYING);
        // Setting the wallpaper runs through the reward ad before the live-wallpaper service is
        // asked for. The saved wallpaper path must be the downloaded result file.
        result.findViewById(R.id.setting_wallpaper).performClick();
        PreviewTestSupport.watchRewardAd(result);
        assertEquals(VideoWallpaperService.class.getName(), PreviewTestSupport.liveWallpaperAsked());
        assertEquals(area.getResultVideoFile().getAbsolutePath(), WallpaperUtils.getWallpaperVideoPath());

        // and shares it to a QQ chat from its share screen
        result.findViewById(R.id.share_tv).performClick();
        // The share screen is built from the intent the result screen queued, and the chat target
        // is tapped on it.
        Robolectric.buildActivity(LocalVideoShareActivity.class, ShellTestSupport.next(LocalVideoShareActivity.class))
                .setup().get().findViewById(R.id.share_qq).performClick();
        // The sent intent is an ACTION_SEND aimed at that app's package, with the result file's
        // file Uri as EXTRA_STREAM.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(area.getResultVideoFile()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCancelledSubmissionsLateAnswerLeavesTheNextOneWaiting() throws Exception {
        PreviewActivityOld preview = openTemplate(0);
        AppTestSupport.waitFor(() -> !preview.getSupportFragmentManager().getFragments().isEmpty()
                && preview.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View page = preview.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.material_edit_btn).performClick();
        MaterialFormLayout form = page.findViewById(R.id.layout_forms);
        EditText name = form.findViewById(R.id.value_et);
        name.setText("小明");
        form.submitButton.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // Cancelling the progress dialog opens a confirm dialog, and its button closes both. The
        // request already sent still reaches the server.
        first.findViewById(R.id.progress_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_cannel_btn).performClick(); // "try again later"
        assertFalse(first.isShowing());
        // the server has made the first one; its answer is on its way, unread yet
        File data = new File(serverData, "data.json");
        // Polls data.json every 10 ms, up to 3000 times (about 30 s), until the first name is
        // recorded there, so the first answer is pending before the second submit.
        for (int i = 0; i < 3000 && !new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains("小明"); i++) {
            Thread.sleep(10);
        }

        // A second submission with another name while the first answer is still unread.
        name.setText("小红");
        form.submitButton.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Steps the main looper one task at a time, up to 30000 tasks with 1 ms pauses. The late
        // first answer is handled along the way, and the second dialog must not close on it.
        for (int i = 0; i < 30000 && second.isShowing(); i++) { // the app reads the answers one at a time
            main.runOneTask();
            Thread.sleep(1);
        }
        assertFalse(second.isShowing());
        assertNotNull(shadowOf(preview).peekNextStartedActivity()); // it closes only with its own result
    }

    @Test
    public void paidTemplatesLockTakesTheEditTapAndStartsPayment() {
        // Signs in as uid 10003, the same uid paymentOrdered then looks for on the server.
        LoginCache.saveCurrentUid(10003);
        PreviewActivityOld preview = openTemplate(1);
        // The preview's fragments are searched by template name instead of by index, and the wait
        // also needs that page's view to exist.
        AppTestSupport.waitFor(() -> preview.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> "生日祝福".equals(((MaterialEditFragment) f).materialItem.bi_name) && f.getView() != null));
        View page = preview.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "生日祝福".equals(((MaterialEditFragment) f).materialItem.bi_name)).findFirst().get().getView();
        // The pay button is visible on the paid template's page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.material_pay_btn).getVisibility());

        // The edit button is tapped with tapOn. The server must then record an order for uid 10003
        // with the arguments 4 and 7, and the edit form must stay GONE.
        AppTestSupport.tapOn(page.findViewById(R.id.material_edit_btn));
        AppTestSupport.waitFor(() -> AppTestSupport.paymentOrdered(serverData, 10003, 4, 7));
        assertEquals(View.GONE, page.findViewById(R.id.layout_forms).getVisibility());
    }

    @Test
    public void resultLeftUnkeptIsDeleted() {
        // The result screen is built directly, with no edit step. The intent gives the video's URL
        // on the local server and a template with both videoName and bi_name set.
        MaterialItem template = new MaterialItem();
        template.videoName = template.bi_name = "生日祝福";
        ActivityController<MaterialEditResultActivity> screen = Robolectric.buildActivity(MaterialEditResultActivity.class,
                new Intent().putExtra("ext_edited_video_url", PreviewTestSupport.server() + "/media/video.mp4")
                        .putExtra("ext_material_data", template)).setup();
        ResultVideoAreaLayout area = screen.get().findViewById(R.id.preview_area_layout);
        AppTestSupport.waitFor(() -> !area.isLoading() && area.getResultVideoFile().length() == 1879);
        File made = area.getResultVideoFile();
        // Leaving by the back button, with nothing set or shared, and running the rest of the
        // lifecycle must delete the downloaded file.
        screen.get().findViewById(R.id.back_iv).performClick();
        screen.pause().stop().destroy();
        assertFalse(made.exists());
    }

    /** Opens the template list, taps the template at position and returns the preview it starts. */
    private static PreviewActivityOld openTemplate(int position) {
        FragmentActivity list = Robolectric.buildActivity(MaterialEditListActivity.class).setup().get();
        RecyclerView templates = list.getSupportFragmentManager().findFragmentByTag("MaterialTabListFragmentOld")
                .getView().findViewById(R.id.recycler_view);
        // Waits until the adapter has at least two items and two children are laid out, since
        // position 1 must be an attached child before it can be clicked.
        AppTestSupport.waitFor(() -> templates.getAdapter().getItemCount() >= 2 && templates.getChildCount() >= 2);
        templates.getChildAt(position).performClick();
        return ShellTestSupport.open(PreviewActivityOld.class);
    }
}
