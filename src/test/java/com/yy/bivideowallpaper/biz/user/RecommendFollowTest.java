/*
 * Hosts the recommended-follows fragment on a plain FragmentActivity and waits for its grid to
 * fill from the server. It expects exactly three cells. The test asks the server for the same list
 * so it knows the uid behind the first cell. It taps that cell's follow button, waits for the
 * followed label, then confirms the relation on the server.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.request.RecommFollowUserTask;
import com.yy.bivideowallpaper.request.RelationRequest;
import com.yy.bivideowallpaper.wup.VZM.RelationRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: recommended follows (RecommendFollowFragment): three users from the server, each followed from its cell. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        UserTestSupport.loginByPhone("13800000081");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void followingARecommendedUser() {
        // The first recommended uid is taken from a direct request, which the test expects to
        // match the grid's first cell.
        long firstRecommended = WupMaster.request(new RecommFollowUserTask()).execute()
                .getResponse(RecommFollowUserTask.class).vUser.get(0).tBase.lUid;
        // No screen of the app hosts this fragment: it is put on a plain screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecommendFollowFragment.newInstance()).commitNow();
        ViewGroup grid = host.findViewById(R.id.recommend_grid_view);
        UserTestSupport.waitFor(() -> grid.getChildCount() > 0);
        // Three cells are expected, matching the server's recommendation list.
        assertEquals(3, grid.getChildCount());

        TextView follow = grid.getChildAt(0).findViewById(R.id.follow_btn_tv);
        String followed = host.getString(R.string.str_followed);
        follow.performClick();
        UserTestSupport.waitFor(() -> followed.contentEquals(follow.getText()));

        RelationRsp rsp = WupMaster.request(new RelationRequest(firstRecommended)).execute()
                .getResponse(RelationRequest.class);
        // Bit 0 of iRelation marks that the caller follows the user, and the mask ignores the
        // other bits.
        assertEquals(1, rsp.iRelation & 1);
    }
}
