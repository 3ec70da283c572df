/*
 * Robolectric tests of the main activity, run with the stub server. One test selects category page
 * 2 on the home tab and visits the other three bottom tabs, checking that each is selected. It
 * then returns home and checks the same home fragment is shown, the others are hidden and the
 * category page is kept. The other test opens the create menu, chooses posting a video, and checks
 * that the menu finishes and the post-video guide starts.
 */
package com.yy.bivideowallpaper.biz.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.yy.bivideowallpaper.CreateWallpaperMenuActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the main screen: the four bottom tabs switch and keep their state; the create button opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void bottomTabsSwitchAndKeepTheirPages() {
        BiMainActivity main = ShellTestSupport.startMain();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag("tab_home");
        ViewPager categories = home.getView().findViewById(R.id.main_view_pager);
        // ViewPager clamps an item index to its count, so more than two pages must exist before
        // setCurrentItem(2) lands on page 2.
        AppTestSupport.waitFor(() -> categories.getAdapter().getCount() > 2);
        categories.setCurrentItem(2);

        for (int tab : new int[]{R.id.tab_splash, R.id.tab_me, R.id.tab_edge_flash}) {
            main.findViewById(tab).performClick();
            // Hiding happens in a fragment transaction, so the loop waits for home to be hidden
            // before checking which tab is selected.
            AppTestSupport.waitFor(home::isHidden);
            assertTrue(main.findViewById(tab).isSelected());
        }
        main.findViewById(R.id.tab_home).performClick();
        AppTestSupport.waitFor(() -> !home.isHidden());

        // Being the same fragment instance means the pager checked at the end is the one set to
        // page 2 at the start.
        assertSame(home, fm.findFragmentByTag("tab_home"));
        assertFalse(home.isHidden());
        assertTrue(fm.findFragmentByTag("tab_me").isHidden() && fm.findFragmentByTag("tab_splash").isHidden()
                && fm.findFragmentByTag("tab_edge_flash").isHidden());
        assertTrue(categories.getCurrentItem() == 2);
    }

    @Test
    public void createButtonOpensItsMenu() {
        BiMainActivity main = ShellTestSupport.startMain();
        main.findViewById(R.id.main_tab_create_iv).performClick();
        CreateWallpaperMenuActivity menu = ShellTestSupport.open(CreateWallpaperMenuActivity.class);

        menu.findViewById(R.id.create_post_video_tv).performClick(); // the main screen takes the choice

        assertTrue(menu.isFinishing());
        // next is called for its check on the started activity; its return value is not needed
        // here.
        ShellTestSupport.next(PostVideoGuideActivity.class);
    }
}
