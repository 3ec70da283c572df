/*
 * Opens ShareActivity with a ShareExtra and taps its share_wx view, then collects the outcome as
 * ShareRspEvent posts on the default EventBus. The test registers itself in setUp and unregisters
 * in tearDown, so each test gets only its own results. With a package named com.tencent.mm
 * installed, the share hands off to WXEntryActivity, which is built from the recorded intent to
 * produce the answer; without it the result is FAIL.
 */
package com.yy.bivideowallpaper.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.wxapi.WXEntryActivity;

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

/** Job: share to a WeChat chat from the share screen's WeChat view; WeChat's answer comes back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    /**
     * A copy-on-write list, because events may be posted from another thread while waitFor reads
     * it on the test thread.
     */
    private final List<ShareRspEvent> results = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onShareResult(ShareRspEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void tapWeChat() {
        ShareExtra extra = new ShareExtra();
        extra.url = "http://share.example/app/index.php?r=desktop";
        extra.title = "title";
        extra.description = "description";
        // ShareActivity reads the share details from the "EXTRA_SHARE_INFO" extra.
        Intent intent = new Intent(app, ShareActivity.class).putExtra("EXTRA_SHARE_INFO", extra);
        Robolectric.buildActivity(ShareActivity.class, intent).setup().get().findViewById(R.id.share_wx).performClick();
    }

    @Test
    public void weChatAnswerReportsSuccess() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package with this name is what makes the app treat the chat app as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        tapWeChat();

        // The tap's outgoing start is expected to target WXEntryActivity; building that activity
        // from it delivers the answer.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The event can arrive on a later looper pass, so the test waits until at least one result
        // is in.
        AppTestSupport.waitFor(() -> !results.isEmpty());

        assertEquals(ShareSource.WEIXIN_FRIEND, results.get(0).platform);
        assertEquals(ShareRspEvent.ResultCode.SUCCESS, results.get(0).resultCode);
    }

    @Test
    public void withoutWeChatTheShareFails() {
        tapWeChat();
        // No package is installed here, so the share reports FAIL without opening any answer
        // screen.
        AppTestSupport.waitFor(() -> !results.isEmpty());

        assertEquals(ShareRspEvent.ResultCode.FAIL, results.get(0).resultCode);
    }
}
