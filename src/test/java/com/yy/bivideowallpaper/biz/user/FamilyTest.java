/*
 * Opens the Me tab and checks that the entrance's word label shows before any tap. It then taps
 * the entrance image and expects the label gone and the family screen open. The screen fills its
 * list from the server reply, and a freshly opened Me tab must keep the label hidden.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.family.BiFamilyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the family apps screen (BiFamilyActivity), opened from its entrance in the Me tab's title row, lists the apps
 * the server names; the entrance's word label shows until that first tap.
 */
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
    public void familyAppsOpenFromTheMeTab() {
        View me = UserTestSupport.openMeTab().getView();
        View word = me.findViewById(R.id.entrance_word);
        // Before the first tap the label has to be visible; this is the state the tap changes.
        assertEquals(View.VISIBLE, word.getVisibility());

        me.findViewById(R.id.entrance_img).performClick();
        assertEquals(View.GONE, word.getVisibility());
        BiFamilyActivity activity = ShellTestSupport.open(BiFamilyActivity.class);
        ViewGroup items = activity.findViewById(R.id.family_item_layout);
        // Items are added only after the server answers, so the test waits for the first child
        // before reading its description.
        UserTestSupport.waitFor(() -> items.getChildCount() > 0);
        assertEquals("同系列应用（示例）", ((TextView) items.getChildAt(0).findViewById(R.id.family_desc)).getText().toString());

        // A new Me tab instance still hides the label, so the hidden state outlives the fragment
        // the tap happened in.
        View next = UserTestSupport.openMeTab().getView();
        assertEquals(View.GONE, next.findViewById(R.id.entrance_word).getVisibility());
    }
}
