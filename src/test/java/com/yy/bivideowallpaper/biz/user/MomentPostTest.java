/*
 * Each test resets EventBus's default instance through reflection, starts the server, logs in and
 * turns off the phone verification preference. The first test seeds a cover frame for a copied
 * video, opens the home feed's first page, and posts the video with the first category and a text.
 * It checks the upload row on top of the feed, waits for the row to go and the moment to head the
 * feed, then reads the stored moment back from the server. The second test ticks the wallpaper
 * option before posting and presses back. It expects the newest MomentPostManager task to be
 * cancelled and removes that task from the manager's list.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.MaterialTabListFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.home.view.MomentPostHeaderLayout;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostManager;
import com.yy.bivideowallpaper.biz.socialutil.MomentPostTask;
import com.yy.bivideowallpaper.biz.socialutil.UploadTask;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** Job: post a video moment from the post screen: the home feed's upload header shows it, then the feed and the server have it. */
@RunWith(RobolectricTestRunner.class)
public class MomentPostTest {
    /**
     * Uid from the login in setUp, used to ask the server for this user's moments.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        // The main screens that earlier tests in this JVM started stay subscribed to the app's event bus, and each
        // would take the post: this test's app starts with a bus of its own, as a new process would.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault creates a new instance when this static field is null, so later
        // subscribers and posts share a bus that is fresh for this test.
        bus.set(null, null);
        UserTestSupport.startServer();
        me = UserTestSupport.loginByPhone("13800000051");
        // Set before any screen opens, so the post flow reads the preference as false.
        PreferenceUtils.putBooleanRes(R.string.pre_key_need_verify_phone, false);
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void postedVideoMomentIsUploadedAndShownInTheFeed() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.mp4");
        Files.copy(new File("stubs/stubserver/media/video.mp4").toPath(), video.toPath());
        // the first frame the device's decoder would give as the cover
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        BiMainActivity main = ShellTestSupport.startMain();
        // The feed is captured before posting so that the upload header is looked for in the list
        // that was already loaded.
        RecyclerView feed = latestList(main);

        MomentPostActivity.launch(main, video.getAbsolutePath(), 0);
        MomentPostActivity post = ShellTestSupport.open(MomentPostActivity.class);
        GridView categories = post.findViewById(R.id.moment_type_gv);
        // The categories come from the server; the test waits until all three are in the grid
        // before picking one.
        UserTestSupport.waitFor(() -> categories.getCount() == 3);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0); // 风景
        ((EditText) post.findViewById(R.id.input_et)).setText("海边日落");
        post.findViewById(R.id.btn_post).performClick();

        // Without the wallpaper option, the post screen finishes as soon as the post is tapped.
        assertTrue(post.isFinishing());
        // The upload header is the first child of the row at position 0.
        MomentPostHeaderLayout uploads = (MomentPostHeaderLayout) ((ViewGroup) feed.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertEquals(1, uploads.getChildCount()); // the upload row on top of the feed
        // The upload row has to disappear and the new moment has to head the feed before the
        // server is queried.
        UserTestSupport.waitFor(() -> uploads.getChildCount() == 0 && "海边日落".equals(first(feed).sContent));

        // Asks the server for this user's moments, with the current user id from LoginCache as the
        // viewer.
        MomentListRsp rsp = WupMaster.request(new MomentListTask(0, 2, me, LoginCache.getUserId()))
                .execute().getResponse(MomentListTask.class);
        Moment stored = rsp.vMomCom.get(0).tMoment;
        assertEquals("海边日落", stored.sContent);
        // The moment has to be stored with bar id 101, which the test expects for the category
        // picked at position 0.
        assertEquals(101, stored.iBarId);
        // The stored video address points at the loopback server, so the file was uploaded rather
        // than stored as a local path.
        assertTrue(stored.vItem.get(0).tVideo.sVideoUrl.startsWith("http://127.0.0.1"));
    }

    @Test
    public void backAfterPostingWithTheWallpaperOptionCancelsTheUpload() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.mp4");
        Files.copy(new File("stubs/stubserver/media/video.mp4").toPath(), video.toPath());
        BiMainActivity main = ShellTestSupport.startMain();
        MomentPostActivity.launch(main, video.getAbsolutePath(), 0);
        MomentPostActivity post = ShellTestSupport.open(MomentPostActivity.class);
        GridView categories = post.findViewById(R.id.moment_type_gv);
        UserTestSupport.waitFor(() -> categories.getCount() == 3);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        ((EditText) post.findViewById(R.id.input_et)).setText("海边日落");
        post.findViewById(R.id.append_operation_check).performClick(); // also set it as the wallpaper: the page stays
        post.findViewById(R.id.btn_post).performClick();
        List<MomentPostTask> tasks = MomentPostManager.instance.getTaskList();
        // The last entry of the manager's list is taken as the task this post started.
        MomentPostTask task = tasks.get(tasks.size() - 1); // the upload the main screen started

        post.onBackPressed();
        tasks.remove(task); // the app keeps it: the feeds of later tests would show its row
        assertEquals("已取消", ShellTestSupport.toast());
        // The cancelled flag is private to UploadTask, so it is read through reflection.
        Field cancelled = UploadTask.class.getDeclaredField("cancelled");
        cancelled.setAccessible(true);
        assertTrue(cancelled.getBoolean(task));
    }

    /** The home feed's first page (最新, category 1) once its moments are in. */
    private static RecyclerView latestList(BiMainActivity main) {
        // The home tab's child fragments are created asynchronously, so the test waits for them
        // before taking the first.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab_home");
        UserTestSupport.waitFor(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        MaterialTabListFragment latest = (MaterialTabListFragment) home.getChildFragmentManager().getFragments().get(0);
        // Category id 1 confirms that the first child is the latest page.
        assertEquals(1, latest.getArguments().getInt("arg_cate_id"));
        RecyclerView list = latest.getView().findViewById(R.id.recycler_view);
        // Returns the list only once it holds data, so the row at position 0 exists for the header
        // checks.
        UserTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    private static Moment first(RecyclerView list) {
        // Feed items are ShowMomComment wrappers, and their moment sits inside the wrapped
        // comment.
        return ((ShowMomComment) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getMomComment().tMoment;
    }
}
