/*
 * Logs in by phone and SMS code, then checks that LoginCache and the server agree on the uid.
 * Logging out from the settings screen must clear the login and show the success toast. A second
 * test requests a real code, sends a different one, and expects no login info, a failure message
 * starting with "refused" and no login.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.setting.BivwSettingsActivity;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;
import com.yy.platform.loginlite.YYInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: log in by phone and SMS code (a wrong code is refused), the server keeps the user; log out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void smsCodeLogsInAndServerKeepsUser() {
        long uid = UserTestSupport.loginByPhone("13800000001");

        assertTrue(LoginCache.isLoggedIn());
        assertEquals(uid, LoginCache.getCurrentUid());
        // The UserInfoRequest asks the server directly, so this checks the server's record and not
        // only the local cache.
        UserInfoRsp rsp = WupMaster.request(new UserInfoRequest(uid)).execute()
                .getResponse(UserInfoRequest.class);
        assertNotNull(rsp);
        assertEquals(uid, rsp.tProfile.tBase.lUid);

        BivwSettingsActivity settings = UserTestSupport.openSettings();
        settings.findViewById(R.id.setting_logout_tv).performClick();
        UserTestSupport.waitFor(settings::isFinishing);
        assertFalse(LoginCache.isLoggedIn());
        // The toast must carry the app's logout success string.
        assertEquals(settings.getString(R.string.str_success_to_logout), ShellTestSupport.toast());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String code = UserTestSupport.requestSmsCode("13800000002");
        // Picks a code that cannot match: if the real code is "000000" the test sends "111111",
        // and otherwise it sends "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A one-element array lets smsLogin hand the failure message back to the test.
        String[] failure = new String[1];

        YYInfo info = UserTestSupport.smsLogin("13800000002", wrong, failure);

        assertNull(info);
        // The failure text doubles as the assertion message, so a failed run shows what the login
        // reported.
        assertTrue(failure[0], failure[0].startsWith("refused"));
        assertFalse(LoginCache.isLoggedIn());
    }
}
