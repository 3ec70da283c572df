/*
 * Opens the downloads screen and checks that its two tabs and its view pager stay in step in both
 * directions. Tapping the second tab moves the pager to page 1 and recolours the titles, and
 * moving the pager back to page 0 in code marks the first title as selected again.
 */
package com.yy.bivideowallpaper.biz.download;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.duowan.bi.bibaselib.widget.slidetab.SlidingTabLayout;
import com.yy.bivideowallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the downloads screen switches between its downloading and downloaded pages by its tabs (SlidingTabLayout). */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void tabsAndPagesFollowEachOther() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tab_layout_down);
        ViewPager pager = activity.findViewById(R.id.content_viewpager);
        assertEquals(2, tabs.getTabCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(tabs.getTextSelectColor(), tabs.getTitleView(1).getCurrentTextColor());
        assertEquals(tabs.getTextUnselectColor(), tabs.getTitleView(0).getCurrentTextColor());

        // Changes made to the pager in code must also reach the tabs, not only taps on the tabs.
        pager.setCurrentItem(0);
        assertEquals(tabs.getTextSelectColor(), tabs.getTitleView(0).getCurrentTextColor());
    }
}
