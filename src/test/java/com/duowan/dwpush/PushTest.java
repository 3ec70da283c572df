/*
 * Checks under Robolectric that push registration happens while the application starts, and that a
 * custom push message becomes a notification. The test first runs the main looper until it is
 * idle, so queued start-up work finishes, and then reads the registration broadcast from the
 * application's sent broadcasts. It then builds a message intent and runs the push intent service
 * on it. Last, it inspects the notification that results and the PendingIntent behind it.
 */
package com.duowan.dwpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job: push registers from the app's start, and a received message becomes a notification that opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registersAtStartAndNotifiesAReceivedMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling runs the work queued on the main thread before the broadcasts are read. If no
        // registration broadcast was sent by then, findFirst().get() below throws
        // NoSuchElementException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent registered = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.duowan.push.action.regist_success".equals(i.getAction())).findFirst().get();
        assertEquals(1, registered.getIntExtra("push_service", 0));
        assertTrue(registered.getStringExtra("regist_token").length() > 0);

        // The custom payload is a JSON string, not a nested object, so the service receives
        // body.custom as text. Its id 7 is the notification id looked up below.
        String custom = new JSONObject().put("id", 7).put("title", "新壁纸").put("desc", "快来看看")
                .put("action", "bi://home").toString();
        Intent message = new Intent(app, UmengCustomMsgPushIntentService.class)
                .putExtra("body", new JSONObject().put("body", new JSONObject().put("custom", custom)).toString());
        Robolectric.buildService(UmengCustomMsgPushIntentService.class, message).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // waitFor keeps polling until the manager holds exactly one notification; any other count
        // keeps it waiting.
        AppTestSupport.waitFor(() -> notifications.size() == 1);
        Notification shown = notifications.getNotification(7);
        assertEquals("新壁纸", shown.extras.getString(Notification.EXTRA_TITLE));
        // The shadow exposes the intent saved in the PendingIntent, so the test can see which
        // activity a tap opens and whether the message's action extra was carried over.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(BiMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("bi://home", tap.getStringExtra("action"));
    }
}
