/*
 * Robolectric tests of the home tab's category feed, run with the stub server. The first test
 * waits for six category tabs, then checks the first list's ten rows and an eleventh row loaded by
 * scrolling to the end. It opens preview from a row, then switches to category 101, posts a moment
 * straight to the server and pulls to refresh until that moment is first. The second test drops
 * the network so a category page fails to load, then checks that tapping its status view loads it.
 * Helpers find a category page by its arg_cate_id argument and read rows from the
 * BaseQuickAdapter's data.
 */
package com.yy.bivideowallpaper.biz.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.ShowMomComment;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.view.MultiStatusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Job: the home feed: category tabs and lists from the server, load more, a material opens in preview, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void categoriesListsLoadMorePreviewAndRefresh() {
        Fragment home = ShellTestSupport.startMain().getSupportFragmentManager().findFragmentByTag("tab_home");
        TabLayout tabs = home.getView().findViewById(R.id.main_cate_tab_layout);
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("最新", tabs.getTabAt(0).getText());
        RecyclerView latest = list(home, 1);
        AppTestSupport.waitFor(() -> rows(latest).size() == 10);

        // Scrolling to the last adapter position makes the list load more; the server adds one
        // row, and content reads it at index 10.
        latest.scrollToPosition(latest.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> rows(latest).size() == 11);
        assertEquals("山间日出", content(latest, 10));

        latest.scrollToPosition(0);
        AppTestSupport.waitFor(() -> latest.findViewHolderForAdapterPosition(2) != null);
        latest.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_layout).performClick(); // row 1 below the header
        // The preview gets the data index, 1, not the adapter position 2; the default of -1 makes
        // a missing extra fail the assert.
        assertEquals(1, ShellTestSupport.next(PreviewActivity.class).getIntExtra(PreviewActivity.EXTRA_KEY_CURRENT_POSITION, -1));

        tabs.getTabAt(3).select();
        RecyclerView scenery = list(home, 101);
        AppTestSupport.waitFor(() -> rows(scenery).size() == 6);
        LoginCache.saveCurrentUid(10001); // someone posts a new scenery work meanwhile
        // The post goes through WupMaster as user 10001, not through the UI, so the list learns of
        // it only on refresh.
        WupMaster.request(new PostMomentTask("新作品", 101, 0, new ArrayList<>())).execute();
        // The refresh waits until the new work is row 0, after which the category holds 7 rows
        // instead of 6.
        ShellTestSupport.pullToRefresh((PtrFrameLayout) scenery.getParent(), () -> "新作品".equals(content(scenery, 0)));
        assertEquals(7, rows(scenery).size());
    }

    @Test
    public void listThatFailedToLoadLoadsOnRetry() {
        Fragment home = ShellTestSupport.startMain().getSupportFragmentManager().findFragmentByTag("tab_home");
        TabLayout tabs = home.getView().findViewById(R.id.main_cate_tab_layout);
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 6);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so that the same network info can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the network drops
        tabs.getTabAt(3).select();
        RecyclerView scenery = list(home, 101);
        // statusView is a field read by reflection from the page fragment, which page finds by its
        // category id.
        MultiStatusView status = ReflectionHelpers.getField(page(home, 101), "statusView");
        // The page reaches status 2 while no network is active, and the retry tap below must take
        // it out of that state.
        AppTestSupport.waitFor(() -> status.getStatus() == 2);

        shadowOf(cm).setActiveNetworkInfo(network); // back, and the user taps to retry
        status.performClick();
        AppTestSupport.waitFor(() -> rows(scenery).size() == 6);
    }

    private static Fragment page(Fragment home, int cateId) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Every child fragment must carry arguments, or getInt throws; page returns null when
            // no child has this category id.
            if (page.getArguments().getInt("arg_cate_id") == cateId) {
                return page;
            }
        }
        return null;
    }

    /** The list of the category page (cateId) that is on screen. */
    private static RecyclerView list(Fragment home, int cateId) {
        // A one-element array is used because the lambda cannot assign a local variable; waitFor
        // polls until a matching page has a view.
        RecyclerView[] list = new RecyclerView[1];
        AppTestSupport.waitFor(() -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                // getUserVisibleHint keeps only the page that the pager marks as shown; pages
                // without a view yet are skipped until a later poll.
                if (page.getUserVisibleHint() && page.getArguments().getInt("arg_cate_id") == cateId && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.recycler_view);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String content(RecyclerView list, int row) {
        List<?> rows = rows(list);
        // Returns null while the row is not loaded, so conditions such as the refresh check
        // compare the constant's equals against it safely.
        return rows.size() > row ? ((ShowMomComment) rows.get(row)).getMomComment().tMoment.sContent : null;
    }
}
