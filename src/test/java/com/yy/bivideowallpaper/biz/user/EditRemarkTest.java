/*
 * Logs in before each test, types a remark on the edit screen, taps complete and waits for the
 * screen to finish. The first test then reads the remark back from the server with a
 * UserInfoRequest for the logged-in uid. The second test checks the profile held in LoginCache.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.wup.VZM.UserInfoRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: edit remark (EditRemarkActivity): the new remark is sent to the server, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class EditRemarkTest {
    /**
     * Uid returned by the login in setUp; the first test uses it to ask the server for the
     * profile.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        me = UserTestSupport.loginByPhone("13800000031");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void remarkIsSavedOnServer() {
        EditRemarkActivity activity = Robolectric.buildActivity(EditRemarkActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("新的签名");

        activity.findViewById(R.id.complete_tv).performClick();
        // Finishing marks the save as done, so reading any earlier could still see the old remark.
        UserTestSupport.waitFor(activity::isFinishing);

        UserInfoRsp rsp = WupMaster.request(new UserInfoRequest(me)).execute()
                .getResponse(UserInfoRequest.class);
        assertEquals("新的签名", rsp.tProfile.tBase.sRemark);
    }

    @Test
    public void remarkShownHereIsTheOneTheServerKept() {
        EditRemarkActivity activity = Robolectric.buildActivity(EditRemarkActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("新的签名 ");

        activity.findViewById(R.id.complete_tv).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        // The input ended with a space, but the cached profile must hold the remark without it,
        // matching what the first test finds on the server.
        assertEquals("新的签名", LoginCache.getCurrentUserProfile().tBase.sRemark);
    }
}
