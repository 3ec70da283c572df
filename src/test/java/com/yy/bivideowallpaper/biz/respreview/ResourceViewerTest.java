/*
 * Drives the full-screen viewer end to end against the local test server: setUp starts the server,
 * makes media playable over Wi-Fi and grants storage writes, and tearDown stops the server. The
 * main test posts a comment with three items and opens it from the moment's comment list. It then
 * walks the viewer's pages in order: the first picture and its QQ share, the tall picture in the
 * scale view, and the video, which is played and saved into DCIM. The other two tests build the
 * viewer directly from an img_beans extra, to check a failed video save and an item with no
 * picture address.
 */
package com.yy.bivideowallpaper.biz.respreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixtebex.lang.wup.WupMaster;
import com.sydero.share.ui.view.BaseShareView;
import com.video.yplayer.YVideoPlayer;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.MomentCommentListActivity;
import com.yy.bivideowallpaper.biz.respreview.bean.ImageBean;
import com.yy.bivideowallpaper.biz.respreview.bean.VideoBean;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.preview.PreviewTestSupport;
import com.yy.bivideowallpaper.request.PostCommentRequest;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Job: a comment's pictures and video (a moment's resources) open full screen in the image viewer: a picture
 * page (shared to QQ), a long picture in the subsampling view, a video page that plays and saves to the gallery with progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceViewerTest {
    /**
     * Moment id used both by the posted comment and by the comment list's extra_moment_id, so the
     * list shows the comment this test posts.
     */
    private static final long MOMENT = 1003;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        PreviewTestSupport.wifiAndPlayableMedia();
        // Granted before any test runs, since the video save in the main test writes its file into
        // the public DCIM folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * A null video leaves tVideo unset, as for a plain picture, while a video address gets a
     * VideoBase whose cover is the picture address.
     */
    private static ContentItem item(int type, String picture, String video) {
        ContentItem item = new ContentItem();
        item.iContentType = type;
        item.sPicUrl = picture;
        if (video != null) {
            item.tVideo = new VideoBase();
            item.tVideo.sVideoUrl = video;
            item.tVideo.sCoverUrl = picture;
        }
        return item;
    }

    /** A 60 x 400 picture uploaded to the server; returns its address. */
    private static String uploadLongPicture() throws Exception {
        // At 60 wide by 400 tall, this is the picture the second page's checks expect in
        // scale_image_view rather than gif_sdv.
        Bitmap picture = Bitmap.createBitmap(60, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes stay in memory for the
        // multipart body.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload", "long.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // Posted synchronously to the server's /upload, and the url field of the JSON answer
        // becomes the address the comment item points at.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(PreviewTestSupport.server() + "/upload").post(body).build())
                .execute().body().string();
        return new JSONObject(answer).getString("url");
    }

    @Test
    public void commentPicturesLongPictureAndVideoOpenFullScreen() throws Exception {
        String server = PreviewTestSupport.server();
        ArrayList<ContentItem> items = new ArrayList<>();
        items.add(item(1, server + "/media/red.png", null));
        // Uploaded before the item is built, because the item needs the server's address for the
        // picture.
        items.add(item(1, uploadLongPicture(), null));
        // Type 2 with a video address gives the third page, the video page.
        items.add(item(2, server + "/media/teal.png", server + "/media/video.mp4"));
        LoginCache.saveCurrentUid(10003);
        // Executes synchronously, so the comment is on the server before the list screen is built.
        WupMaster.create(new PostCommentRequest("看图", items, MOMENT, 0, 0, 0)).execute();

        // the moment's comments (the preview's comment button), then the comment's first picture
        MomentCommentListActivity comments = Robolectric.buildActivity(MomentCommentListActivity.class,
                new Intent().putExtra("extra_moment_id", MOMENT)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The list loads asynchronously, so the decor view is searched repeatedly until a view
        // carrying the comment text appears; findViewsWithText fills found in place.
        AppTestSupport.waitFor(() -> {
            comments.getWindow().getDecorView().findViewsWithText(found, "看图", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The text view's parent holds the comment's nine-grid, whose cells follow the item order:
        // red picture, long picture, video.
        ViewGroup cells = ((View) found.get(0).getParent()).findViewById(R.id.nine_grid_view);
        cells.getChildAt(0).performClick();
        ImageViewerActivity viewer = ShellTestSupport.open(ImageViewerActivity.class);
        ViewPager pages = viewer.findViewById(R.id.vp_image_viewer);
        TextView indicator = viewer.findViewById(R.id.tv_pages);
        // The indicator shows the current page over the total, so the first cell of three items
        // gives 1/3.
        assertEquals("1/3", indicator.getText().toString());
        View picture = pages.getChildAt(0);
        // Waits for the picture load to end before checking which view shows the picture.
        AppTestSupport.waitFor(() -> picture.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.gif_sdv).getVisibility());

        // the picture shared to QQ: QQ answers through the viewer's result
        viewer.findViewById(R.id.btn_share_image).performClick();
        // The dialog the share button opened is the latest one shown.
        Dialog share = ShadowDialog.getLatestDialog();
        ((BaseShareView) share.findViewById(R.id.share_qq)).getShareIconView().performClick();
        // The share dialog closes once QQ has answered, and the toast then carries the success
        // string.
        AppTestSupport.waitFor(() -> !share.isShowing());
        assertEquals(viewer.getString(R.string.share_success), ShellTestSupport.toast());

        // Moves to the tall picture, and the indicator becomes 2/3.
        pages.setCurrentItem(1);
        View longPicture = pages.getChildAt(1);
        AppTestSupport.waitFor(() -> longPicture.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(View.VISIBLE, longPicture.findViewById(R.id.scale_image_view).getVisibility());
        // Unlike the first page, the long picture goes to scale_image_view and gif_sdv stays
        // hidden.
        assertEquals(View.GONE, longPicture.findViewById(R.id.gif_sdv).getVisibility());

        pages.setCurrentItem(2);
        // On the video page the share button is hidden, and that is the sign this waits for that
        // the page has switched.
        AppTestSupport.waitFor(() -> viewer.findViewById(R.id.btn_share_image).getVisibility() == View.GONE);
        YVideoPlayer player = pages.findViewById(R.id.video_player);
        player.getStartButton().performClick();
        // Playback state is polled because the player reaches the playing state only after the
        // click, not at once.
        AppTestSupport.waitFor(() -> player.getCurrentState() == YVideoPlayer.CURRENT_STATE_PLAYING);

        viewer.findViewById(R.id.btn_save_image).performClick();
        // Saving a video shows a progress dialog that stays up until the download ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppTestSupport.waitFor(() -> !progress.isShowing());
        // The saved file is named after the video's address, video.mp4, in DCIM, and must match
        // the server's copy byte for byte.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "video.mp4");
        assertArrayEquals(Files.readAllBytes(new File("stubs/stubserver/media/video.mp4").toPath()), Files.readAllBytes(saved.toPath()));

        // once the long picture is cached, it opens in the long-picture page
        cells.getChildAt(1).performClick();
        // The second cell, the long picture cached by the visit above, opens a fresh viewer.
        ImageViewerActivity again = ShellTestSupport.open(ImageViewerActivity.class);
        // get() fails the test if no long-picture fragment is among the new viewer's fragments.
        LongImgDialogFragment longPage = (LongImgDialogFragment) again.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof LongImgDialogFragment).findFirst().get();
        // imageReady is polled until the page has its picture, after which error_tv must stay
        // hidden.
        AppTestSupport.waitFor(() -> longPage.imageReady);
        assertEquals(View.GONE, longPage.getView().findViewById(R.id.error_tv).getVisibility());
    }

    @Test
    public void savingAVideoTheServerNoLongerHasEndsTheProgress() {
        ArrayList<ImageBean> beans = new ArrayList<>();
        ImageBean bean = new ImageBean();
        // A single bean whose video address the server does not have, handed straight to the
        // viewer as img_beans.
        bean.setVideo(new VideoBean(PreviewTestSupport.server() + "/media/teal.png", PreviewTestSupport.server() + "/media/gone.mp4"));
        beans.add(bean);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("img_beans", beans)).setup().get();

        viewer.findViewById(R.id.btn_save_image).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog appears, then closes when the download fails, and the toast begins
        // with the expected failure text.
        assertTrue(progress.isShowing());
        AppTestSupport.waitFor(() -> !progress.isShowing());
        assertTrue(ShellTestSupport.toast().startsWith("下载失败"));
    }

    @Test
    public void saveAndShareDoNothingWhenNoPictureCanBeShown() {
        ArrayList<ImageBean> beans = new ArrayList<>();
        beans.add(new ImageBean()); // a comment item without a picture address
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("img_beans", beans)).setup().get();
        // Both buttons are clicked with nothing to save or share, and the viewer must stay open
        // instead of finishing.
        viewer.findViewById(R.id.btn_save_image).performClick();
        viewer.findViewById(R.id.btn_share_image).performClick();
        assertFalse(viewer.isFinishing());
    }
}
