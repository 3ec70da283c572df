/*
 * Checks WeChat login from the logged-out Me tab. Setup starts the stub server on a fresh data
 * directory, points the app at it with a system property, and registers a package named as WeChat
 * so the app offers that login. The test taps the header, agrees to the terms and taps the WeChat
 * button. It then builds the WXEntryActivity that was started, which hands the answer back to the
 * login screen. It checks the saved login and the shown nickname, then polls the server's
 * data.json until the push token from the registration broadcast is bound to the new uid.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginActivity;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.biz.user.widget.MeMainPagerHeader;
import com.yy.bivideowallpaper.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Job: log in through WeChat from the logged-out Me tab: WXEntryActivity hands WeChat's answer back to the login,
 * which binds the push token registered at the app's start (the server stores it).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Directory the stub server writes into. tokenBound reads data.json from it.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        // A new temporary directory per test, so each run starts with empty server data.
        data = Files.createTempDirectory("stubserver").toFile();
        StubServer.start(0, data);
        // The app reads the server address from this property.
        System.setProperty("bivw.server", StubServer.address());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The app checks that this package is installed before it offers WeChat login.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void weChatAnswerLogsIn() {
        MeMainFragment me = UserTestSupport.openMeTab();
        View header = me.getView().findViewById(R.id.login_tv);
        // The click is handled by the enclosing MeMainPagerHeader, so the test walks up the
        // parents from the login text until it reaches it.
        while (!(header instanceof MeMainPagerHeader)) {
            header = (View) header.getParent();
        }
        header.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        // The agreement must be accepted before the WeChat button starts a login.
        login.findViewById(R.id.btn_agree).performClick();
        login.findViewById(R.id.wx_login_rl).performClick();

        // Building WXEntryActivity is enough for it to pass WeChat's answer on; the test needs no
        // reference to it.
        Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup();
        // The login screen finishes once the login has completed.
        UserTestSupport.waitFor(login::isFinishing);

        assertTrue(LoginCache.isLoggedIn());
        String nickname = LoginCache.getCurrentUserProfile().tBase.sNickname;
        // The nickname is only checked for its prefix, and it is used as the assertion message if
        // the check fails.
        assertTrue(nickname, nickname.startsWith("微信用户"));
        TextView shown = me.getView().findViewById(R.id.nickname_tv);
        UserTestSupport.waitFor(() -> nickname.contentEquals(shown.getText()));

        // Takes the token from the first registration-success broadcast the app sent. get() throws
        // if none was sent.
        String token = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.duowan.push.action.regist_success".equals(i.getAction())).findFirst().get()
                .getStringExtra("regist_token");
        // Binding happens after login, so the test polls the stored data for uid, platform 4 and
        // that token.
        UserTestSupport.waitFor(() -> tokenBound(LoginCache.getCurrentUid(), 4, token));
    }

    /** Whether the server's data holds token for uid under the push platform. */
    private boolean tokenBound(long uid, int platform, String token) {
        // Re-reads the file on every call, so each poll sees the server's latest write.
        try {
            JsonObject stored = JsonParser.parseString(new String(Files.readAllBytes(new File(data, "data.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // Returns true only when a single record matches all three fields.
            for (JsonElement bound : stored.getAsJsonArray("pushTokens")) {
                JsonObject record = bound.getAsJsonObject();
                if (record.get("uid").getAsLong() == uid && record.get("platform").getAsInt() == platform
                        && token.equals(record.get("token").getAsString())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // A file that cannot be read counts as not yet bound, so waitFor keeps polling.
            return false;
        }
    }

    /**
     * Takes the last recorded start, asserts it targets screen and returns the intent for the
     * caller to build.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
