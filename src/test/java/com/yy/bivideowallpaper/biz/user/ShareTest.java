/*
 * Checks that tapping QQ on the share screen ends with a success result. The result is an event
 * posted on the default EventBus to this test instance, which registers before the test and
 * unregisters after it. The test builds ShareActivity from an intent carrying a ShareExtra, taps
 * the QQ entry, and polls until an event arrives. No stub server is started here.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.share.ShareActivity;
import com.yy.bivideowallpaper.share.ShareExtra;
import com.yy.bivideowallpaper.share.ShareRspEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job: share (ShareActivity) to QQ: the share stand-in reports the result back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A copy-on-write list, so the test thread can read it while EventBus appends from whichever
     * thread posts the event.
     */
    private final List<ShareRspEvent> results = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onShareResult(ShareRspEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        // Registration is required for onShareResult to receive ShareRspEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters so the default bus does not keep delivering to this instance in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void qqShareReportsSuccess() {
        ShareExtra extra = new ShareExtra();
        extra.url = "http://share.example/app/index.php?r=desktop";
        extra.title = "title";
        extra.description = "description";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("EXTRA_SHARE_INFO", extra);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.share_qq).performClick();
        // The result arrives asynchronously, so the test polls until at least one event is
        // collected.
        UserTestSupport.waitFor(() -> !results.isEmpty());

        assertEquals(ShareRspEvent.ResultCode.SUCCESS, results.get(0).resultCode);
    }
}
