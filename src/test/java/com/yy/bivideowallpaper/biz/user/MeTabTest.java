/*
 * Tests the Me tab's pages against the test server and a MediaStoreProvider that setUp registers
 * under "media" after granting storage permission. They cover the profile header and creations
 * list, lists that follow a change of login while the tab stays open, and deleting a moment from
 * its preview. They also cover downloads from the video cache, the local video album and the local
 * image album on the translucent show's local resources screen. The helpers post and like moments
 * through WupMaster as the current user. addMedia writes a file and a matching media row, so it
 * depends on setUp having set the provider.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowLocalResActivity;
import com.yy.bivideowallpaper.biz.translucent.TranslucentShowPreviewSetActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.LocalCateTabItem;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideTest.MediaStoreProvider;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.preview.PreviewTestSupport;
import com.yy.bivideowallpaper.request.MomentListTask;
import com.yy.bivideowallpaper.request.PostFavorTask;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentListRsp;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job: the Me tab (bottom tab of the main screen): profile header, my creations, downloads, the local video album;
 * deleting one's own moment from its preview; the local image album (shown on the translucent show's local
 * resources screen).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Provider registered in setUp; addMedia inserts its rows here.
     */
    private MediaStoreProvider media;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        // Granted before any screen opens, so the album and download pages are not stopped by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void headerAndMyCreationsShowMyAccount() {
        UserTestSupport.loginByPhone("13800000061");
        // The moment is posted as the logged-in user before the tab opens, so the creations page
        // loads it on first display.
        WupMaster.request(new PostMomentTask("我的作品", 0, 0, new ArrayList<>())).execute();

        MeMainFragment me = UserTestSupport.openMeTab();

        TextView nickname = me.getView().findViewById(R.id.nickname_tv);
        // The header's nickname must match the profile that LoginCache holds for the logged-in
        // user.
        assertEquals(LoginCache.getCurrentUserProfile().tBase.sNickname, nickname.getText().toString());
        // Page index 0 is the creations page, and one row is expected.
        RecyclerView works = UserTestSupport.pageList(me, 0, UserCreationFragment.class, 1);
        assertEquals("我的作品", ((MomComment) UserTestSupport.rows(works).get(0)).tMoment.sContent);
    }

    @Test
    public void myCreationsAndLikesFollowWhoLogsInWhileTheMeTabIsOpen() {
        UserTestSupport.loginByPhone("13800000064");
        like(post("我的作品"));
        // From here the second user is logged in, so the tab opens with that user's moment and
        // like.
        UserTestSupport.loginByPhone("13800000065"); // another user, with a moment and a like of their own
        like(post("别人的作品"));
        MeMainFragment me = UserTestSupport.openMeTab();
        // Opens the likes page (index 1) while the second user is logged in, so it has loaded that
        // user's data.
        UserTestSupport.pageList(me, 1, UserCreationFragment.class, 1);

        me.getView().findViewById(R.id.setting_iv).performClick();
        BivwSettingsActivity settings = ShellTestSupport.open(BivwSettingsActivity.class);
        settings.findViewById(R.id.setting_logout_tv).performClick();
        UserTestSupport.waitFor(settings::isFinishing);
        // After logout, page 0 is expected to show no rows.
        RecyclerView works = UserTestSupport.pageList(me, 0, UserCreationFragment.class, 0); // logged out: the login prompt
        // Logging the first user back in happens while the tab is still open, so both pages have
        // to reload by themselves.
        UserTestSupport.loginByPhone("13800000064");

        UserTestSupport.waitFor(() -> UserTestSupport.rows(works).size() == 1);
        assertEquals("我的作品", ((MomComment) UserTestSupport.rows(works).get(0)).tMoment.sContent);
        // This is the same likes page that loaded the second user's like, and it must now show the
        // first user's.
        RecyclerView likes = UserTestSupport.pageList(me, 1, UserCreationFragment.class, 1); // the page the other user opened
        assertEquals("我的作品", ((MomComment) UserTestSupport.rows(likes).get(0)).tMoment.sContent);
    }

    @Test
    public void deletingMyMomentFromItsPreviewDropsItFromMyCreations() {
        UserTestSupport.loginByPhone("13800000062");
        WupMaster.request(new PostMomentTask("留下", 0, 0, new ArrayList<>())).execute();
        ContentItem video = new ContentItem(); // the preview binds only a moment with a video
        video.iContentType = 2;
        video.tVideo = new VideoBase();
        WupMaster.request(new PostMomentTask("删掉", 0, 0, new ArrayList<>(Collections.singletonList(video)))).execute();
        // Opens the creations page expecting both moments.
        RecyclerView works = UserTestSupport.pageList(UserTestSupport.openMeTab(), 0, UserCreationFragment.class, 2);

        // Tapping the first row's cover opens the preview; the wait below confirms that the page
        // shown is the second moment posted.
        works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_sdv).performClick();
        PreviewActivity preview = ShellTestSupport.open(PreviewActivity.class);
        AtomicReference<View> page = new AtomicReference<>();
        // The preview holds several fragments at once, and only the one with a user-visible hint
        // and a view is the page on screen; if more than one matches, the last one wins.
        UserTestSupport.waitFor(() -> {
            for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    page.set(f.getView());
                }
            }
            return page.get() != null && "删掉".contentEquals(((TextView) page.get().findViewById(R.id.title_tv)).getText());
        });
        // The more menu opens a popup, and its first entry is tapped; answering the dialog with
        // true confirms the removal.
        page.get().findViewById(R.id.more_menu_iv).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        PreviewTestSupport.answerDialog(true);

        UserTestSupport.waitFor(() -> UserTestSupport.rows(works).size() == 1);
        assertEquals("留下", ((MomComment) UserTestSupport.rows(works).get(0)).tMoment.sContent);
        // Asks the server directly, so the removal is checked beyond the refreshed list.
        MomentListRsp stored = WupMaster.create(new MomentListTask(0, 2)).execute().getResponse(MomentListTask.class);
        assertEquals(1, stored.vMomCom.size());
        assertEquals("留下", stored.vMomCom.get(0).tMoment.sContent);
    }

    @Test
    public void downloadsAndLocalVideoAlbum() throws Exception {
        File download = new File(AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.WALLPAPER_VIDEO), "bivw_rain_1.mp4");
        // The file name carries the video name: bivw_rain_1.mp4 is expected to show as "rain".
        Files.write(download.toPath(), new byte[100]);
        // Media type 3 marks the row as a video, so it also gets a duration in addMedia.
        String video = addMedia("beach.mp4", 3);

        // With no login the tab opens on downloads, as the trailing comment says.
        MeMainFragment me = UserTestSupport.openMeTab(); // logged out: it opens on the downloads tab
        RecyclerView downloads = UserTestSupport.pageList(me, 2, UserDownloadedFragment.class, 1);
        assertEquals("rain", ((MaterialItem) UserTestSupport.rows(downloads).get(0)).videoName);

        // Page index 3 is the local video album, and its row's videoUrl is the path of the file
        // that addMedia wrote.
        RecyclerView albums = UserTestSupport.pageList(me, 3, UserAlbumFragment.class, 1);
        assertEquals(video, ((MaterialItem) UserTestSupport.rows(albums).get(0)).videoUrl);
        albums.getChildAt(0).performClick();
        // The tap only records the start intent; the test checks its target and its
        // local_video_type extra.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(LocalCateTabItem.Type.LocalAlbumVideo, preview.getSerializableExtra("local_video_type"));
    }

    @Test
    public void localImageAlbumListsPictures() throws Exception {
        String picture = addMedia("photo.jpg", 1);
        // A video row is added too, so the single row expected below shows that the image album
        // leaves videos out.
        addMedia("beach.mp4", 3);
        TranslucentShowLocalResActivity screen = Robolectric.buildActivity(TranslucentShowLocalResActivity.class).setup().get();

        // The album pager lives in the screen's first fragment, and page index 2 there is the
        // image album.
        RecyclerView images = UserTestSupport.pageList(screen.getSupportFragmentManager().getFragments().get(0), 2,
                UserImgAlbumFragment.class, 1);
        assertEquals(picture, ((MaterialItem) UserTestSupport.rows(images).get(0)).videoUrl);
        images.getChildAt(0).performClick();
        // The intent is read from the screen's shadow, because the tap starts the activity from
        // that screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TranslucentShowPreviewSetActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Posts a text moment as the current user and returns the moment id the server assigned.
     */
    private static long post(String content) {
        return WupMaster.request(new PostMomentTask(content, 0, 0, new ArrayList<>())).execute()
                .getResponse(PostMomentTask.class).tMoment.lMomId;
    }

    private static void like(long moment) {
        // Sends a favor request for the moment with 1 as its second argument.
        WupMaster.request(new PostFavorTask(moment, 1)).execute();
    }

    /** Puts a file of the given MediaStore media type into the device's media store. */
    private String addMedia(String name, int mediaType) throws Exception {
        // Writes 100 bytes so the file size matches the "_size" value put in the row.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[100]);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("media_type", mediaType);
        row.put("_size", 100);
        row.put("date_modified", 1);
        // Only video rows (type 3) get a duration of 8000; all other rows get 0.
        row.put("duration", mediaType == 3 ? 8000 : 0);
        // Uses the provider that setUp registered, so calling this before setUp would fail.
        media.insert(Uri.EMPTY, row);
        return file.getAbsolutePath();
    }
}
