/*
 * Checks the follows list and the fans list screens after setup has this account follow uid 10002
 * on the server. Each test builds the list screen from an intent carrying the list type, the uid
 * and a nickname. It then waits until the adapter holds a user profile and compares that profile's
 * uid.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.ModRelationRequest;
import com.yy.bivideowallpaper.wup.VZM.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the follows and fans lists (UserRelationListActivity) show who follows whom on the server. */
@RunWith(RobolectricTestRunner.class)
public class RelationListTest {
    /**
     * The logged-in uid, needed both as the owner of the follows list and as the expected fan.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        me = UserTestSupport.loginByPhone("13800000021");
        // Operation 1 follows uid 10002, so the follows list of me and the fans list of 10002 each
        // hold one entry.
        WupMaster.request(new ModRelationRequest(1, 10002L)).execute();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void followsListShowsFollowedUser() {
        assertEquals(10002L, firstUserOfList(1, me));
    }

    @Test
    public void fansListOfFollowedUserShowsMe() {
        assertEquals(me, firstUserOfList(2, 10002L));
    }

    /** Opens the list screen (type 1 follows, 2 fans) of uid and returns the first user it shows. */
    private static long firstUserOfList(int type, long uid) {
        // The screen reads these three extras; the nickname is only a label here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRelationListActivity.class)
                .putExtra("extra_relation_type", type).putExtra("user_id", uid)
                .putExtra("extra_user_nickname", "nick");
        UserRelationListActivity activity = Robolectric.buildActivity(UserRelationListActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.blv_relation_list);
        // The list loads asynchronously, so the test polls until a profile row appears.
        UserTestSupport.waitFor(() -> firstProfile(list.getAdapter()) != null);
        return firstProfile(list.getAdapter()).tBase.lUid;
    }

    /**
     * Returns the first item that is a UserProfile, skipping rows of other types. Returns null
     * while the adapter is null or holds no such row.
     */
    private static UserProfile firstProfile(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof UserProfile) {
                return (UserProfile) adapter.getItem(i);
            }
        }
        return null;
    }
}
