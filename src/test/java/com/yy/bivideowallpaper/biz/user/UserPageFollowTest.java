/*
 * Opens another user's page for uid 10001 and waits for the expected nickname to load. It then
 * toggles the follow button twice. After each click it waits for the button label to change and
 * reads the relation back from the server, checking bit 0 first set and then cleared.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.RelationRequest;
import com.yy.bivideowallpaper.wup.VZM.RelationRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: another user's page (UserActivity) shows the profile; its button follows and unfollows. */
@RunWith(RobolectricTestRunner.class)
public class UserPageFollowTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        UserTestSupport.loginByPhone("13800000011");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void followAndUnfollowFromUserPage() {
        // The page reads the uid from the "ext_uid" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("ext_uid", 10001L);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname_tv);
        UserTestSupport.waitFor(() -> "小蓝".contentEquals(nickname.getText()));

        TextView followButton = activity.findViewById(R.id.follow_btn_tv);
        String toFollow = activity.getString(R.string.str_to_follow);
        String followed = activity.getString(R.string.str_followed);
        // Before any click, the button shows the label for following, so the account starts out
        // not following 10001.
        UserTestSupport.waitFor(() -> toFollow.contentEquals(followButton.getText()));

        followButton.performClick();
        UserTestSupport.waitFor(() -> followed.contentEquals(followButton.getText()));
        // Bit 0 of iRelation is the caller-follows flag, and the mask ignores the other bits.
        assertEquals(1, relationTo10001() & 1);

        followButton.performClick();
        UserTestSupport.waitFor(() -> toFollow.contentEquals(followButton.getText()));
        assertEquals(0, relationTo10001() & 1);
    }

    /**
     * Reads the relation to uid 10001 from the server and returns -1 when no response comes back.
     */
    private static int relationTo10001() {
        RelationRsp rsp = WupMaster.request(new RelationRequest(10001L)).execute()
                .getResponse(RelationRequest.class);
        return rsp == null ? -1 : rsp.iRelation;
    }
}
