/*
 * Robolectric tests of a moment's comment screens against the stub server, signed in as user 10001
 * with phone verification off. openComments opens moment 1011's list and waits for its four rows.
 * The tests post a comment with a picture, like a row, open a comment's detail and reply with a
 * picture and a video, and report a comment, then read the report from the server's data.json.
 * They also check the status layout. Helpers copy media files, insert them into a MediaStore
 * provider, drive the album picker and read rows through the adapter inside the list's header
 * adapter.
 */
package com.yy.bivideowallpaper.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.ResourceSelectorActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.adapter.MaterialEditListAdapter;
import com.yy.bivideowallpaper.biz.home.bean.MaterialListComment;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.view.BiCommStatusLayout;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideTest;
import com.yy.bivideowallpaper.preview.PreviewTestSupport;
import com.yy.bivideowallpaper.request.CommentDetailRequest;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.Comment;
import com.yy.bivideowallpaper.wup.VZM.CommentDetailRsp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Job: the comments of a moment: the list (hot, then latest), posting a comment (with pictures picked in the album
 * picker), a like, the detail of a comment and a reply (with a picture and a video, stored once).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * The stub server's data directory, as startServer returns it; the report test reads data.json
     * from it to see what the server recorded.
     */
    private File serverData;

    @Before
    public void setUp() throws Exception {
        serverData = AppTestSupport.startServer();
        LoginCache.saveCurrentUid(10001); // signed in as a user of the server's data, phone checked
        PreferenceUtils.putBooleanRes(R.string.pre_key_need_verify_phone, false);
    }

    @After
    public void tearDown() {
        // Undoes the setOnObservableSubscribe hook of the reply test; RxJavaPlugins hooks are
        // global static state and would otherwise wrap observers in later tests.
        RxJavaPlugins.reset();
        AppTestSupport.stopServer();
    }

    /** The comments of moment 1011 as the preview opens them. */
    private static ListView openComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentCommentListActivity.class)
                .putExtra("extra_moment_id", 1011L).putExtra("extra_moment_list_type", 1);
        ListView list = Robolectric.buildActivity(MomentCommentListActivity.class, intent).setup().get().findViewById(R.id.comment_lv);
        // texts counts every adapter item, including rows that carry no Comment and show their own
        // content, so the four rows include such title rows.
        AppTestSupport.waitFor(() -> texts(list).size() == 4);
        return list;
    }

    @Test
    public void listPostsACommentWithAPictureAndLikes() throws Exception {
        ListView list = openComments();
        assertEquals(List.of("太美了！", "最新评论", "已设为壁纸", "太美了！"), texts(list));

        pick((Activity) list.getContext(), media("red.png"));
        post(list.getRootView(), "好看");
        AppTestSupport.waitFor(() -> texts(list).size() == 5);
        assertEquals("好看", texts(list).get(2)); // the newest right under the title
        // The comment object comes from the adapter item, so its picture URL shows that the upload
        // went to the stub server and was stored there.
        Comment stored = adapter(list).getItem(2).comment; // as the server stored it
        assertEquals(1, stored.vItem.size());
        assertTrue(stored.vItem.get(0).sPicUrl.startsWith("http://" + StubServer.address()));

        // Row 3 is the row just below the new comment; after the like, its favor count must reach
        // 1 and iOperate must read 1.
        row(list, 3).findViewById(R.id.favor_iv).performClick();
        AppTestSupport.waitFor(() -> adapter(list).getItem(3).comment.iFavorNum == 1);
        assertEquals(1, adapter(list).getItem(3).comment.iOperate);
    }

    @Test
    public void detailShowsRepliesAndPostsAReplyWithAPictureAndAVideoOnce() throws Exception {
        ListView list = openComments();
        // The row view comes from getView, so this click runs the adapter's listener even though
        // the ListView never laid that view out.
        row(list, 3).performClick(); // a comment with replies opens its detail
        CommentDetailActivity detail = ShellTestSupport.open(CommentDetailActivity.class);
        ListView replies = detail.findViewById(R.id.comment_lv);
        AppTestSupport.waitFor(() -> texts(replies).size() == 2);
        assertEquals(List.of("谢谢喜欢", "求原图"), texts(replies));

        String video = media("video.mp4");
        // the first frame the device's decoder would give as the cover
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        pick(detail, media("red.png"), video);
        // Only observers of class ObserveOnObserver, the ones observeOn inserts, are wrapped, and
        // every other subscriber passes through unchanged. The hook is set after pick, so it
        // affects only the subscriptions made when posting.
        RxJavaPlugins.setOnObservableSubscribe((source, observer) ->
                observer.getClass().getSimpleName().equals("ObserveOnObserver") ? new LateDelivery<>(observer) : observer);
        post(detail.getWindow().getDecorView(), "同求");
        AppTestSupport.waitFor(() -> texts(replies).contains("同求"));
        // Asks the server directly for comment 5001 of moment 1011, outside the UI, so the count
        // below catches a reply that was stored twice.
        CommentDetailRsp stored = WupMaster.request(new CommentDetailRequest(1011, 5001, 0, 0))
                .execute().getResponse(CommentDetailRequest.class);
        assertEquals(1, stored.vComment.stream().filter(c -> c.sContent.equals("同求")).count());
        assertEquals(List.of("谢谢喜欢", "求原图", "同求"), texts(replies));
        // The parent id ties the reply to the comment that was opened, and two items mean that
        // both the picture and the video were attached.
        assertEquals(5001, adapter(replies).getItem(2).comment.lParentComId);
        assertEquals(2, adapter(replies).getItem(2).comment.vItem.size());
    }

    @Test
    public void reportingACommentTellsTheServerWhichComment() throws Exception {
        ListView list = openComments();
        row(list, 3).performClick(); // another user's comment, 5001 of moment 1011
        CommentDetailActivity detail = ShellTestSupport.open(CommentDetailActivity.class);
        detail.findViewById(R.id.bi_titlebar_right_iv).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        PreviewTestSupport.answerDialog(false); // the confirm dialog's left button reads "OK"
        assertEquals("举报成功", ShellTestSupport.toast());
        // The loop keeps the last entry of kind operateComment in the reports array; if there is
        // none, report stays null and the asserts throw NullPointerException.
        JsonObject report = null;
        String data = new String(Files.readAllBytes(new File(serverData, "data.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("reports")) {
            if ("operateComment".equals(e.getAsJsonObject().get("kind").getAsString())) {
                report = e.getAsJsonObject();
            }
        }
        // id carries the moment and exId carries the comment, which together identify comment 5001
        // of moment 1011.
        assertEquals(1011, report.get("id").getAsLong());
        assertEquals(5001, report.get("exId").getAsLong());
    }

    @Test
    public void statusIconSetAfterTheLoadingSpinnerShows() throws Exception {
        ListView list = openComments(); // its status layout opened with the loading spinner
        BiCommStatusLayout status = list.getRootView().findViewById(R.id.status_layout);
        status.setStatusIcon(R.drawable.shell_icon);
        // Setting an icon after the spinner has shown must show the icon and hide the progress
        // bar, not leave both visible.
        assertEquals(View.VISIBLE, status.findViewById(R.id.status_icon).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.progress_bar).getVisibility());
    }

    /**
     * A busy phone: what a stream hands to another thread (observeOn) gets there only after the stream is over,
     * each event then in order; so the app hears the video's upload events once both of its files are up.
     */
    private static final class LateDelivery<T> implements Observer<T> {
        private final Observer<T> delivery;
        /**
         * Every onNext value waits here until a terminal event, and each wrapper serves one
         * subscription, so the buffer is replayed once.
         */
        private final List<T> events = new ArrayList<>();

        LateDelivery(Observer<T> delivery) {
            this.delivery = delivery;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // onSubscribe is forwarded at once, so the downstream still gets its Disposable and
            // can cancel.
            delivery.onSubscribe(d);
        }

        @Override
        public void onNext(T event) {
            events.add(event);
        }

        @Override
        public void onError(Throwable e) {
            // On error the buffered values are delivered before the error, so the downstream sees
            // the same order of events as it would without the hook, only later.
            events.forEach(delivery::onNext);
            delivery.onError(e);
        }

        @Override
        public void onComplete() {
            events.forEach(delivery::onNext);
            delivery.onComplete();
        }
    }

    /** A copy of one of the server's media files in the device's storage. */
    private static String media(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The source path is relative to the working directory; Files.copy throws
        // FileAlreadyExistsException if the target exists, so each name can be copied once per
        // test.
        Files.copy(new File("stubs/stubserver/media/" + name).toPath(), file.toPath());
        return file.getAbsolutePath();
    }

    /** Picks the files, found in MediaStore, in the album picker that the input's add slot opens. */
    private static void pick(Activity screen, String... paths) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PostVideoGuideTest.MediaStoreProvider store = Robolectric.setupContentProvider(PostVideoGuideTest.MediaStoreProvider.class, "media");
        for (String path : paths) {
            ContentValues row = new ContentValues();
            row.put("_data", path);
            // MediaStore's media_type is 3 for a video and 1 for an image, chosen here from the
            // file's extension.
            row.put("media_type", path.endsWith(".mp4") ? 3 : 1);
            row.put("_size", new File(path).length());
            store.insert(Uri.EMPTY, row);
        }
        screen.findViewById(R.id.btn_add_pic_handle).performClick();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.comment_add_pic_view)).getChildAt(0)).getChildAt(0).performClick();
        // Robolectric records the started activity without running it, so the picker is built from
        // the captured intent and its result is passed back by hand.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ResourceSelectorActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rs_grid);
        AppTestSupport.waitFor(() -> grid.getChildCount() == 1 + paths.length); // the camera first
        for (int i = 1; i <= paths.length; i++) {
            // Children 1 to n are the inserted files, because child 0 is the camera cell; clicking
            // each one selects every picked file.
            grid.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.rs_done).performClick();
        // receiveResult hands the picker's result code and intent to the screen as the answer to
        // the original request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void post(View screen, String text) {
        ((EditText) screen.findViewById(R.id.comment_input_et)).setText(text);
        screen.findViewById(R.id.btn_post_comment).performClick();
    }

    private static MaterialEditListAdapter adapter(ListView list) {
        // The list has header views, so getAdapter returns a HeaderViewListAdapter; positions in
        // the wrapped adapter leave the headers out.
        return (MaterialEditListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Row i of the list as the list shows it. */
    private static View row(ListView list, int i) {
        return adapter(list).getView(i, null, list);
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        // The adapter is null until the activity sets it, and an empty list then lets waitFor keep
        // polling instead of throwing.
        if (list.getAdapter() != null) {
            for (MaterialListComment item : adapter(list).getItems()) {
                texts.add(item.comment != null ? item.comment.sContent : item.content);
            }
        }
        return texts;
    }
}
