/*
 * Checks the notification screens against the stub server. Setup has one account post a moment,
 * then a second account follow that account and like the moment, then logs back in as the first
 * account. The test waits for the Me tab's message badge and opens the notification hub from the
 * recorded start intent. It checks the badge for each kind of notification, then opens the likes
 * list and checks its first entry and that the likes badge cleared. Each login switches the
 * identity that later requests carry, so the order of the setup steps matters.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.request.PostFavorTask;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.wup.VZM.Notification;
import com.yy.bivideowallpaper.wup.VZM.PostMomentRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job: notifications and their unread counts, from the Me tab's message icon (counts from the server). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        // The uid is kept so the second account can follow this one.
        long me = UserTestSupport.loginByPhone("13800000071");
        // The moment has no media items. Its id is needed for the like, and its text is what the
        // likes list shows later.
        PostMomentRsp posted = WupMaster.request(new PostMomentTask("山顶", 0, 0, new ArrayList<>()))
                .execute().getResponse(PostMomentTask.class);
        UserTestSupport.loginByPhone("13800000072"); // a fan follows me and likes my moment
        WupMaster.request(new ModRelationRequest(1, me)).execute();
        WupMaster.request(new PostFavorTask(posted.tMoment.lMomId, 1)).execute();
        // Logs back in so the screens read the first account's notifications, not the fan's.
        UserTestSupport.loginByPhone("13800000071");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void unreadCountsAndTheLikesList() {
        MeMainFragment me = UserTestSupport.openMeTab();
        TextView meBadge = me.getView().findViewById(R.id.msg_unread_badge_view);
        // The count arrives from the server asynchronously, so the test polls. "2" is one follow
        // plus one like.
        UserTestSupport.waitFor(() -> "2".contentEquals(meBadge.getText()));
        me.getView().findViewById(R.id.msg_iv).performClick();
        // Robolectric only records the start request, so the hub screen is built from that intent
        // by hand.
        Intent intent = shadowOf(me.getActivity()).getNextStartedActivity();
        UserNotificationMainActivity main = Robolectric.buildActivity(UserNotificationMainActivity.class, intent).setup().get();
        TextView favorBadge = main.findViewById(R.id.favor_badge_view);
        assertEquals("1", ((TextView) main.findViewById(R.id.fans_badge_view)).getText().toString());
        assertEquals("1", favorBadge.getText().toString());
        // Nobody commented, so the comment badge stays hidden rather than showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.comment_badge_view).getVisibility());

        main.findViewById(R.id.favor_tv).performClick();
        UserNotificationListActivity list = Robolectric.buildActivity(UserNotificationListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView notifications = list.findViewById(R.id.notification_lv);
        // Waits for the list to load from the server before reading its first item.
        UserTestSupport.waitFor(() -> notifications.getAdapter().getCount() > 1);

        assertEquals("山顶", ((Notification) notifications.getAdapter().getItem(0)).sContent);
        // The hub screen is still alive, and opening the likes list clears its likes badge.
        assertEquals(View.GONE, favorBadge.getVisibility());
    }
}
