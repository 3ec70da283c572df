package com.yy.bivideowallpaper.biz.user;

import android.view.ViewGroup;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.family.BiFamilyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the family apps screen (BiFamilyActivity) lists the apps the server names. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void familyAppsAreListed() {
        BiFamilyActivity activity = Robolectric.buildActivity(BiFamilyActivity.class).setup().get();
        ViewGroup items = activity.findViewById(R.id.family_item_layout);
        UserTestSupport.waitFor(() -> items.getChildCount() > 0);
    }
}
