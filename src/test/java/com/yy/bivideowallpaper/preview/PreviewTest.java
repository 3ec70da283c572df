/*
 * Checks the material preview screens against a local server that is started before each test and
 * stopped after it. openFromHomeFeed opens the main screen, finds the visible home-feed list, taps
 * the first row of the wanted kind, and returns the PreviewActivity it opens. shown and
 * playerState read the current page and the state of its player. Like and share counts are checked
 * both on the page and on the server, by fetching the moment again through WupMaster with
 * MomentDetailRequest. The desktop-preview tests open DesktopPreviewActivity by sending an update
 * to ShowHostProvider's desktopPreview Uri, and each destroys its controller before it ends.
 */
package com.yy.bivideowallpaper.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtebex.lang.wup.WupMaster;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.BaseFragment;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.home.MomentCommentListActivity;
import com.yy.bivideowallpaper.biz.pay.PayLockLayout;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.plugin.ShowHostProvider;
import com.yy.bivideowallpaper.preview.view.DesktopDownloadProgressBar;
import com.yy.bivideowallpaper.preview.view.VerticalViewPager;
import com.yy.bivideowallpaper.request.MomentDetailRequest;
import com.yy.bivideowallpaper.request.RemoveMomentTask;
import com.yy.bivideowallpaper.service.VideoWallpaperService;
import com.yy.bivideowallpaper.share.VideoShareActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.MomentVideoUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.util.WallpaperUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.MomentDetailRsp;
import com.yy.bivideowallpaper.wup.VZM.Moment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs: preview the home feed's materials (swipe, play, comment, like, share, download, set as wallpaper through the
 * live-wallpaper picker; a paid one's pay lock takes the download and coming-show taps and starts payment), and
 * the desktop preview the wallpaper plugin opens over the user's own video.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * The directory returned by startServer; paymentOrdered reads it to see which orders reached
     * the server.
     */
    private File serverData;

    @Before
    public void setUp() throws Exception {
        serverData = AppTestSupport.startServer();
        PreviewTestSupport.wifiAndPlayableMedia();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** Main screen, home tab: taps the first free (or paid) video material of the shown category and opens its preview. */
    private static PreviewActivity openFromHomeFeed(boolean paid) {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        // A one-element array lets the lambda hand back the list it finds, since a lambda cannot
        // assign a local variable.
        RecyclerView[] feed = new RecyclerView[1];
        AppTestSupport.waitFor(() -> {
            // Among the home tab's child pages, only a page with its user-visible hint set and a
            // view counts; if several match, the last one wins.
            for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("tab_home").getChildFragmentManager().getFragments()) {
                if (page.getUserVisibleHint() && page.getView() != null) {
                    feed[0] = page.getView().findViewById(R.id.recycler_view);
                }
            }
            // The search below starts only after the list holds more than two items.
            return feed[0] != null && feed[0].getAdapter().getItemCount() > 2;
        });
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) feed[0].getAdapter();
        int row = 0;
        MomComment pick;
        // Scans from row 0 for the first item that has a video and whose price matches paid, where
        // iPrice > 0 means paid. For example, with paid false, a row with iPrice 800 is skipped.
        // If no row matches, the index runs past the data and get fails.
        while (MomentVideoUtils.getVideoFromComment(pick = ((ShowMomComment) adapter.getData().get(row)).getMomComment()) == null
                || (pick.tGoodsWrap.iPrice > 0) != paid) {
            row++;
        }
        // The adapter position adds the header count, because data row n sits after any header
        // views.
        feed[0].findViewHolderForAdapterPosition(row + adapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.item_layout).performClick();
        PreviewActivity preview = ShellTestSupport.open(PreviewActivity.class);
        // Returns only once the current page has a view and its player is playing.
        AppTestSupport.waitFor(() -> shown(preview) != null && shown(preview).getView() != null
                && playerState(shown(preview)) == YVideoPlayer.CURRENT_STATE_PLAYING);
        // The opened page must show the same moment id as the tapped row.
        assertEquals(((ShowMomComment) adapter.getData().get(row)).getMomComment().tMoment.lMomId, shown(preview).momComment.tMoment.lMomId);
        return preview;
    }

    private static PreviewPagerFragment shown(PreviewActivity preview) {
        // The waits check this for null, since the adapter may not have a current page yet.
        return (PreviewPagerFragment) preview.pagerAdapter.getCurrentFragment();
    }

    private static int playerState(BaseFragment page) {
        // Needs the page's view, which is why callers first check getView() for null.
        return ((YVideoPlayer) page.getView().findViewById(R.id.video_player)).getCurrentState();
    }

    @Test
    public void swipePlaysTheNextMaterialAndCommentsOpenItsList() {
        PreviewActivity preview = openFromHomeFeed(false);
        PreviewPagerFragment first = shown(preview);
        assertEquals(YVideoPlayer.CURRENT_STATE_PLAYING, playerState(first));

        VerticalViewPager pager = preview.findViewById(R.id.preview_vp);
        // Moves the vertical pager one page on. The wait then needs a different fragment, with a
        // view and a playing player.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        AppTestSupport.waitFor(() -> shown(preview) != first && shown(preview).getView() != null
                && playerState(shown(preview)) == YVideoPlayer.CURRENT_STATE_PLAYING);
        PreviewPagerFragment next = shown(preview);
        assertNotEquals(first.momComment.tMoment.lMomId, next.momComment.tMoment.lMomId);
        assertEquals(YVideoPlayer.CURRENT_STATE_PLAYING, playerState(next));
        // The page left behind must have stopped playing.
        assertNotEquals(YVideoPlayer.CURRENT_STATE_PLAYING, playerState(first));
        // The title shows the moment's sContent.
        assertEquals(next.momComment.tMoment.sContent, ((TextView) next.getView().findViewById(R.id.title_tv)).getText().toString());

        // The comment list opens for this page's moment id, passed as extra_moment_id.
        next.getView().findViewById(R.id.comment_number_layout).performClick();
        Intent comments = ShellTestSupport.next(MomentCommentListActivity.class);
        assertEquals(next.momComment.tMoment.lMomId, comments.getLongExtra("extra_moment_id", 0));
    }

    @Test
    public void likeNeedsSigningInAndReachesTheServer() {
        PreviewActivity preview = openFromHomeFeed(false);
        View page = shown(preview).getView();
        Moment moment = shown(preview).momComment.tMoment;
        int favors = moment.iFavorNum;
        // While signed out, a like opens the login screen instead.
        page.findViewById(R.id.favor_number_layout).performClick();
        ShellTestSupport.next(LoginActivity.class);

        LoginCache.saveCurrentUid(10003);
        page.findViewById(R.id.favor_number_layout).performClick();
        // The count text must become the old count plus one, for example 12 becoming "13".
        AppTestSupport.waitFor(() -> String.valueOf(favors + 1).contentEquals(((TextView) page.findViewById(R.id.favor_number_tv)).getText()));
        assertTrue(page.findViewById(R.id.favor_number_iv).isActivated());
        // Fetches the moment back from the server: the favour count must be up by one and iOperate
        // set to 1.
        MomentDetailRsp stored = WupMaster.create(new MomentDetailRequest(moment.lMomId, 0)).execute()
                .getResponse(MomentDetailRequest.class);
        assertEquals(favors + 1, stored.tMoment.iFavorNum);
        assertEquals(1, stored.tMoment.iOperate);
    }

    @Test
    public void aLikeTheServerRefusesPutsTheCountBack() {
        PreviewActivity preview = openFromHomeFeed(false);
        View page = shown(preview).getView();
        Moment moment = shown(preview).momComment.tMoment;
        String count = ((TextView) page.findViewById(R.id.favor_number_tv)).getText().toString();
        // meanwhile its author deletes it from another phone
        LoginCache.saveCurrentUid(moment.lUid);
        assertEquals(0, WupMaster.create(new RemoveMomentTask(moment.lMomId)).execute().getResultCode(RemoveMomentTask.class));

        LoginCache.saveCurrentUid(10003);
        page.findViewById(R.id.favor_number_layout).performClick();
        // The like shows at once, before the server answers. The server's refusal then clears it
        // and puts back the count text as it was.
        assertTrue(page.findViewById(R.id.favor_number_iv).isActivated());
        AppTestSupport.waitFor(() -> !page.findViewById(R.id.favor_number_iv).isActivated());
        assertEquals(count, ((TextView) page.findViewById(R.id.favor_number_tv)).getText().toString());
    }

    @Test
    public void shareButtonSharesToQZoneAndShowsTheResult() {
        PreviewActivity preview = openFromHomeFeed(false);
        PreviewPagerFragment page = shown(preview);
        Moment moment = page.momComment.tMoment;
        int shares = moment.iShareNum;
        TextView pageShares = page.getView().findViewById(R.id.share_number_tv);
        String pageCount = pageShares.getText().toString();
        // Finds another attached pager page with a view, so the test can check that sharing
        // changes only the shared page's count; the test needs at least one such page.
        TextView neighbourShares = null;
        for (Fragment other : preview.getSupportFragmentManager().getFragments()) {
            if (other instanceof PreviewPagerFragment && other != page && other.getView() != null) {
                neighbourShares = other.getView().findViewById(R.id.share_number_tv);
            }
        }
        String neighbourCount = neighbourShares.getText().toString();
        page.getView().findViewById(R.id.share_number_layout).performClick();
        VideoShareActivity share = ShellTestSupport.open(VideoShareActivity.class);

        // Sharing to QZone shows the success toast and changes this page's count text at once. The
        // server's share count must then rise above the old value.
        share.findViewById(R.id.share_qzone).performClick();
        assertEquals("分享成功", ShellTestSupport.toast());
        assertNotEquals(pageCount, pageShares.getText().toString());
        assertEquals(neighbourCount, neighbourShares.getText().toString()); // the page next to it was not shared
        AppTestSupport.waitFor(() -> WupMaster.create(new MomentDetailRequest(moment.lMomId, 0)).execute()
                .getResponse(MomentDetailRequest.class).tMoment.iShareNum > shares);
    }

    @Test
    public void downloadThenSetAsWallpaperThroughTheLiveWallpaperPicker() throws Exception {
        PreviewActivity preview = openFromHomeFeed(false);
        MomComment comment = shown(preview).momComment;
        View page = shown(preview).getView();
        // Tapping the download text starts the download, and the set-wallpaper button shows when
        // it is done.
        page.findViewById(R.id.progressbar_text).performClick();
        View setWallpaper = page.findViewById(R.id.setting_wallpaper_layout);
        AppTestSupport.waitFor(() -> setWallpaper.getVisibility() == View.VISIBLE);
        // The saved file's location comes from the moment's sOldId, its id as a string and its
        // content. Its bytes must equal the server's media file byte for byte.
        File video = DesktopDownloadProgressBar.getVideoFile(comment.tMoment.sOldId, "" + comment.tMoment.lMomId, comment.tMoment.sContent);
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath()), Files.readAllBytes(video.toPath()));

        // Setting the wallpaper runs through the reward ad and a sound dialog before the
        // live-wallpaper service is asked for.
        setWallpaper.performClick();
        PreviewTestSupport.watchRewardAd(preview);
        PreviewTestSupport.answerDialog(false); // "with sound"
        assertEquals(VideoWallpaperService.class.getName(), PreviewTestSupport.liveWallpaperAsked());
        // The wallpaper path is the downloaded file, and answering the dialog with false leaves
        // the volume on.
        assertEquals(video.getAbsolutePath(), WallpaperUtils.getWallpaperVideoPath());
        assertTrue(WallpaperUtils.isWallpaperVolumeOn());
    }

    @Test
    public void paidMaterialsLockTakesTheDownloadAndComingShowTapsAndStartsPayment() throws Exception {
        // Sets the coming-show preference to true before the page is built, so the coming-show
        // control is there to tap below.
        PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, true);
        PreviewActivity preview = openFromHomeFeed(true);
        MomComment comment = shown(preview).momComment;
        View page = shown(preview).getView();
        PayLockLayout lock = page.findViewById(R.id.desktop_paylock_layout);
        // The lock is shown with its price text.
        assertTrue(lock.isLockShown());
        assertEquals("支付¥ 8.00解锁", ((TextView) lock.findViewById(R.id.pay_price_tv)).getText().toString());

        View download = page.findViewById(R.id.progressbar_text);
        AppTestSupport.tapOn(download); // a new user's first tap closes the swipe guide over the preview
        AppTestSupport.tapOn(download);
        ShellTestSupport.next(LoginActivity.class); // paying needs signing in
        LoginCache.saveCurrentUid(10003);
        // Once signed in, the coming-show tap must order payment for uid 10003 with the arguments
        // 1 and the moment id.
        AppTestSupport.tapOn(page.findViewById(R.id.coming_show_pb_text));
        AppTestSupport.waitFor(() -> AppTestSupport.paymentOrdered(serverData, 10003, 1, comment.tMoment.lMomId));
        // Runs pending main-thread work, so any UI change that follows the order has happened
        // before the lock is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With the order placed but not paid, the lock stays, set-wallpaper stays hidden, and no
        // video file has been saved.
        assertTrue(lock.isLockShown());
        assertEquals(View.GONE, page.findViewById(R.id.setting_wallpaper_layout).getVisibility());
        assertFalse(DesktopDownloadProgressBar.getVideoFile(comment.tMoment.sOldId, "" + comment.tMoment.lMomId,
                comment.tMoment.sContent).exists());
    }

    @Test
    public void desktopPreviewOfTheOwnVideoThenOfMaterials() throws Exception {
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.mp4");
        // A 10-byte file set as the current wallpaper video; page 0 of the desktop preview shows
        // it.
        Files.write(own.toPath(), new byte[10]);
        WallpaperUtils.setWallpaperVideoPath(own.getAbsolutePath());
        // the wallpaper plugin asks the app for its desktop preview
        Robolectric.setupContentProvider(ShowHostProvider.class, "com.yy.bivideowallpaper");
        Uri desktopPreview = Uri.parse("content://com.yy.bivideowallpaper/desktopPreview");
        // The update on desktopPreview makes the app start DesktopPreviewActivity, and the screen
        // is built from the intent it started.
        RuntimeEnvironment.getApplication().getContentResolver().update(desktopPreview, new ContentValues(), null, null);
        ActivityController<DesktopPreviewActivity> screen = Robolectric.buildActivity(DesktopPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DesktopPreviewActivity desktop = screen.get();
        // A second update while the screen is open must start nothing.
        RuntimeEnvironment.getApplication().getContentResolver().update(desktopPreview, new ContentValues(), null, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // one preview at a time

        // page 0: the own video, ready to be set again
        AppTestSupport.waitFor(() -> desktop.findViewById(R.id.preview_vp).findViewById(R.id.setting_wallpaper_layout) != null
                && desktop.findViewById(R.id.preview_vp).findViewById(R.id.setting_wallpaper_layout).getVisibility() == View.VISIBLE);
        View ownPage = desktop.findViewById(R.id.preview_vp).findViewById(R.id.setting_wallpaper_layout);
        // Setting it again runs through the reward ad and a dialog answered true. The path stays
        // the own file and the volume ends up off.
        ownPage.performClick();
        PreviewTestSupport.watchRewardAd(desktop);
        PreviewTestSupport.answerDialog(true); // "muted"
        assertEquals(VideoWallpaperService.class.getName(), PreviewTestSupport.liveWallpaperAsked());
        assertEquals(own.getAbsolutePath(), WallpaperUtils.getWallpaperVideoPath());
        assertFalse(WallpaperUtils.isWallpaperVolumeOn());

        // page 1: the desktop materials from the server
        ((VerticalViewPager) desktop.findViewById(R.id.preview_vp)).setCurrentItem(1);
        // Waits for a second fragment with a view and a playing player. It must be a
        // DesktopPreviewPagerFragment whose title comes from the server's desktop material.
        AppTestSupport.waitFor(() -> desktop.getSupportFragmentManager().getFragments().size() > 1
                && desktop.getSupportFragmentManager().getFragments().get(1).getView() != null
                && playerState((BaseFragment) desktop.getSupportFragmentManager().getFragments().get(1)) == YVideoPlayer.CURRENT_STATE_PLAYING);
        BaseFragment material = (BaseFragment) desktop.getSupportFragmentManager().getFragments().get(1);
        assertTrue(material instanceof DesktopPreviewPagerFragment);
        assertEquals("桌面：流光", ((TextView) material.getView().findViewById(R.id.title_tv)).getText().toString());
        assertEquals(YVideoPlayer.CURRENT_STATE_PLAYING, playerState(material));

        // the home key closes it
        desktop.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Waits for the screen to finish, then destroys the controller so later tests can open
        // their own desktop preview.
        AppTestSupport.waitFor(desktop::isFinishing);
        screen.pause().stop().destroy();
    }

    @Test
    public void aLikeTheServerRefusesInTheDesktopPreviewPutsTheCountBack() {
        Robolectric.setupContentProvider(ShowHostProvider.class, "com.yy.bivideowallpaper");
        // Opens the desktop preview the same way the plugin does, then moves to page 1, the first
        // server material.
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.yy.bivideowallpaper/desktopPreview"), new ContentValues(), null, null);
        ActivityController<DesktopPreviewActivity> screen = Robolectric.buildActivity(DesktopPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VerticalViewPager pager = screen.get().findViewById(R.id.preview_vp);
        DesktopPreviewViewPagerAdapter pages = (DesktopPreviewViewPagerAdapter) pager.getAdapter();
        pager.setCurrentItem(1);
        AppTestSupport.waitFor(() -> pages.getCurrentFragment() instanceof DesktopPreviewPagerFragment
                && pages.getCurrentFragment().getView() != null);
        DesktopPreviewPagerFragment material = (DesktopPreviewPagerFragment) pages.getCurrentFragment();
        View page = material.getView();
        String count = ((TextView) page.findViewById(R.id.favor_number_tv)).getText().toString();
        // meanwhile its author deletes it from another phone
        LoginCache.saveCurrentUid(material.momComment.tMoment.lUid);
        assertEquals(0, WupMaster.create(new RemoveMomentTask(material.momComment.tMoment.lMomId)).execute()
                .getResultCode(RemoveMomentTask.class));

        LoginCache.saveCurrentUid(10003);
        page.findViewById(R.id.favor_number_layout).performClick();
        // The like shows at once. The server's refusal then clears it and puts back the old count
        // text.
        assertTrue(page.findViewById(R.id.favor_number_iv).isActivated());
        AppTestSupport.waitFor(() -> !page.findViewById(R.id.favor_number_iv).isActivated());
        assertEquals(count, ((TextView) page.findViewById(R.id.favor_number_tv)).getText().toString());
        screen.pause().stop().destroy(); // one desktop preview at a time: the next test opens its own
    }

    @Test
    public void aShareInTheDesktopPreviewCountsThereAndAShareElsewhereDoesNot() {
        PreviewActivity preview = openFromHomeFeed(false);
        TextView previewShares = shown(preview).getView().findViewById(R.id.share_number_tv);
        Robolectric.setupContentProvider(ShowHostProvider.class, "com.yy.bivideowallpaper");
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.yy.bivideowallpaper/desktopPreview"), new ContentValues(), null, null);
        ActivityController<DesktopPreviewActivity> screen = Robolectric.buildActivity(DesktopPreviewActivity.class,
                ShellTestSupport.next(DesktopPreviewActivity.class)).setup();
        VerticalViewPager pager = screen.get().findViewById(R.id.preview_vp);
        DesktopPreviewViewPagerAdapter pages = (DesktopPreviewViewPagerAdapter) pager.getAdapter();
        pager.setCurrentItem(1);
        AppTestSupport.waitFor(() -> pages.getCurrentFragment() instanceof DesktopPreviewPagerFragment
                && pages.getCurrentFragment().getView() != null);
        DesktopPreviewPagerFragment material = (DesktopPreviewPagerFragment) pages.getCurrentFragment();
        Moment moment = material.momComment.tMoment;
        // The desktop page's moment must differ from the feed page's, or a share on one could not
        // be told apart from a share on the other.
        assertNotEquals(shown(preview).momComment.tMoment.lMomId, moment.lMomId);
        int shares = moment.iShareNum;
        TextView desktopShares = material.getView().findViewById(R.id.share_number_tv);
        String desktopCount = desktopShares.getText().toString();
        String previewCount = previewShares.getText().toString();

        material.getView().findViewById(R.id.share_number_layout).performClick();
        // The desktop screen is paused while the share screen runs, and resumed after the share
        // screen is destroyed.
        screen.pause();
        ActivityController<VideoShareActivity> share = Robolectric.buildActivity(VideoShareActivity.class,
                ShellTestSupport.next(VideoShareActivity.class)).setup();
        share.get().findViewById(R.id.share_qzone).performClick();
        assertEquals("分享成功", ShellTestSupport.toast());
        share.pause().stop().destroy();
        screen.resume();
        // The share changes only the desktop page's count text and leaves the feed page's count as
        // it was. The server's share count must then rise.
        assertNotEquals(desktopCount, desktopShares.getText().toString());
        assertEquals(previewCount, previewShares.getText().toString());
        AppTestSupport.waitFor(() -> WupMaster.create(new MomentDetailRequest(moment.lMomId, 0)).execute()
                .getResponse(MomentDetailRequest.class).tMoment.iShareNum > shares);
        // Read again so the last check compares against the count as it stood after the desktop
        // share.
        desktopCount = desktopShares.getText().toString();

        // then a share from the home feed's preview, while the desktop preview stays open
        shown(preview).getView().findViewById(R.id.share_number_layout).performClick();
        ShellTestSupport.open(VideoShareActivity.class).findViewById(R.id.share_qzone).performClick();
        assertEquals("分享成功", ShellTestSupport.toast());
        assertEquals(desktopCount, desktopShares.getText().toString());
        // Destroys the desktop preview so the next test can open its own.
        screen.pause().stop().destroy();
    }
}
