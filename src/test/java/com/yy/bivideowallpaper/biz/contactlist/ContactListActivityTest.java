/*
 * Opens the contact list from a call show's preview. It checks that four seeded contacts appear in
 * pinyin order with letter headers between groups, and that touching the index bar shows the
 * touched letter. It also checks that choosing a contact and leaving stores the show's video path
 * for that contact's number only. setUp gives each test a fresh process state, the granted show
 * prerequisites, playable media and four contacts given as name and number pairs.
 */
package com.yy.bivideowallpaper.biz.contactlist;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.comingshow.CallShowTestSupport;
import com.yy.bivideowallpaper.comingshow.ComingShowPreviewActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.MomComment;
import com.yy.bivideowallpaper.wup.VZM.Moment;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

/** Job: from a call show's preview, the contact list (pinyin order, index bar, letter headers) sets the show per contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites();
        CallShowTestSupport.playableMedia();
        // Names and numbers alternate; the contact whose name begins with digits is expected after
        // all names that begin with letters.
        CallShowTestSupport.contacts("张三", "13800000003", "Alice", "13800000001", "110报警", "110", "李四", "13800000002");
    }

    @Test
    public void contactsSortedByPinyinAndChosenContactKeepsShow() {
        ContactListActivity contacts = openFromPreview();
        RecyclerView list = contacts.findViewById(R.id.rv_main);
        // Rows bind asynchronously, so the test waits until all four are children before reading
        // names.
        AppTestSupport.waitFor(() -> list.getChildCount() == 4);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            order.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        assertEquals("Alice 李四 张三 110报警 ", order.toString());
        // A gap between the first and second row means a header was placed above the second.
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getBottom()); // room for the "L" header

        View index = contacts.findViewById(R.id.iv_main);
        // The bar's inner height, without padding, is split into 27 equal slots, and 25.5/27 aims
        // at the middle of the 26th slot. Worked example: with padding 10 and 10 and height 280,
        // the touch lands at 10 + 260 × 25.5 / 27 ≈ 255.6.
        float zRow = index.getPaddingTop() + (index.getHeight() - index.getPaddingTop() - index.getPaddingBottom()) * 25.5f / 27;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, zRow, 0));
        assertEquals("Z", ((TextView) contacts.findViewById(R.id.tv_index)).getText().toString());

        // Row 2 in sorted order is the contact numbered 13800000003; after ticking it, the checks
        // below expect the choice to be saved on back.
        click(list.getChildAt(2).findViewById(R.id.selected_iv));
        contacts.onBackPressed();
        // Only the chosen number gets a path, and it points at the bundled video resource; another
        // contact's number stays unset.
        assertEquals("android.resource://com.yy.bivideowallpaper/2131689487", ContactUtil.loadVideoPath("13800000003"));
        assertNull(ContactUtil.loadVideoPath("13800000001"));
    }

    /** The preview's "set for contacts" button on a show not downloaded yet (the bundled video stands in). */
    private static ContactListActivity openFromPreview() {
        // The show is built by hand as one moment holding a single video item.
        MomComment show = new MomComment();
        show.tMoment = new Moment();
        show.tMoment.lMomId = 1013L;
        show.tMoment.sContent = "show";
        ContentItem video = new ContentItem();
        video.tVideo = new VideoBase();
        video.tVideo.sVideoUrl = "http://127.0.0.1:9/show.mp4";
        show.tMoment.vItem = new ArrayList<>(Collections.singletonList(video));
        ArrayList<MomComment> shows = new ArrayList<>();
        shows.add(show);
        ComingShowPreviewActivity.launch(Robolectric.setupActivity(Activity.class), 220, shows, 0, -1, "test");
        ComingShowPreviewActivity preview = CallShowTestSupport.startNext(ComingShowPreviewActivity.class);
        // The preview's first fragment holds the page with the set-for-contacts button.
        View pager = preview.getSupportFragmentManager().getFragments().get(0).getView();
        click(pager.findViewById(R.id.setting_contact_layout));
        return CallShowTestSupport.startNext(ContactListActivity.class);
    }
}
