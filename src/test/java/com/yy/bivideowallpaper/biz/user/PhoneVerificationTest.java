/*
 * Checks phone verification along both paths that open it: applying as a wallpaper creator from
 * the Me tab, and the settings' phone row. Helpers drive the verification screen by typing a
 * number, reading the code the stub server recorded for it, and submitting a code. After each step
 * the tests read the profile straight from the server. The creator path first posts ten video
 * moments and has a second account like each one, then logs back in. The settings path verifies
 * one number, then reopens the same row to change it to another.
 */
package com.yy.bivideowallpaper.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtebex.lang.wup.WupMaster;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.phoneverification.ModifyPhoneNumActivity;
import com.yy.bivideowallpaper.biz.user.phoneverification.PhoneVerificationActivity;
import com.yy.bivideowallpaper.request.PostFavorTask;
import com.yy.bivideowallpaper.request.PostMomentTask;
import com.yy.bivideowallpaper.request.UserInfoRequest;
import com.yy.bivideowallpaper.wup.VZM.ContentItem;
import com.yy.bivideowallpaper.wup.VZM.UserBase;
import com.yy.bivideowallpaper.wup.VZM.VideoBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Jobs: apply to be a wallpaper creator (ApplyWallpaperGeniusActivity from the Me tab's header), which first
 * verifies the phone (PhoneVerificationActivity: a wrong code is refused); the settings' phone row verifies the phone,
 * then changes the verified number (ModifyPhoneNumActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {
    /**
     * Uid of the logged-in account, used by serverProfile to read this account's profile.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startServer();
        me = UserTestSupport.loginByPhone("13800000091");
    }

    @After
    public void tearDown() {
        UserTestSupport.stopServer();
    }

    @Test
    public void applyingAsCreatorVerifiesThePhoneFirst() {
        // Must run before the Me tab opens so the apply screen sees the moments and likes.
        meetCreatorConditions();
        MeMainFragment meTab = UserTestSupport.openMeTab();
        meTab.getView().findViewById(R.id.apply_genius_tv).performClick();
        ApplyWallpaperGeniusActivity apply = next(ApplyWallpaperGeniusActivity.class);
        TextView videos = apply.findViewById(R.id.post_video_num_tv);
        // The ten video moments posted above appear as the "10" in this count text.
        UserTestSupport.waitFor(() -> "10/3".contentEquals(videos.getText()));
        TextView applyButton = apply.findViewById(R.id.apply_genius_tv);
        assertTrue(applyButton.isEnabled());

        applyButton.performClick();
        PhoneVerificationActivity verify = next(PhoneVerificationActivity.class);
        // The same code is reused below, so a wrong attempt must not invalidate it.
        String code = requestCode(verify, "13900000091");
        // Picks whichever of two fixed strings differs from the real code, so this submission is
        // always wrong.
        submit(verify, code.equals("000000") ? "111111" : "000000");
        assertFalse(verify.isFinishing());
        // The refused code left the server's phone unset.
        assertEquals("", serverProfile().sPhone);
        submit(verify, code);

        assertTrue(verify.isFinishing());
        assertEquals("13900000091", serverProfile().sPhone);
        // The creator title and the medal are updated asynchronously after verification, so both
        // are polled.
        UserTestSupport.waitFor(() -> serverProfile().iUserTitle == 1);
        UserTestSupport.waitFor(() -> meTab.getView().findViewById(R.id.self_genius_medal_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void verifyingThenChangingThePhoneNumberFromTheSettings() {
        // openSettings builds a fresh main screen and Me tab each time it is called.
        UserTestSupport.openSettings().findViewById(R.id.setting_phone_verify_tv).performClick();
        PhoneVerificationActivity verify = next(PhoneVerificationActivity.class);
        submit(verify, requestCode(verify, "13900000091"));
        assertTrue(verify.isFinishing());

        // With the phone now verified, the same row opens the change-number screen instead of
        // verification.
        UserTestSupport.openSettings().findViewById(R.id.setting_phone_verify_tv).performClick();
        Activity modify = next(ModifyPhoneNumActivity.class);
        // The number is shown in 3-4-4 groups separated by spaces.
        assertEquals("139 0000 0091", ((TextView) modify.findViewById(R.id.phone_num_tv)).getText().toString());
        modify.findViewById(R.id.modify_phone_num_tv).performClick();
        verify = next(PhoneVerificationActivity.class);
        // Verifying a second number from the change screen closes both screens and replaces the
        // server's phone.
        submit(verify, requestCode(verify, "13900000092"));

        assertTrue(verify.isFinishing());
        assertTrue(modify.isFinishing());
        assertEquals("13900000092", serverProfile().sPhone);
    }

    /** Ten moments of mine with a video, each liked by another user: enough to apply. */
    private void meetCreatorConditions() {
        // Each moment carries one content item of type 2 with an empty VideoBase.
        long[] moments = new long[10];
        for (int i = 0; i < moments.length; i++) {
            ContentItem video = new ContentItem();
            video.iContentType = 2;
            video.tVideo = new VideoBase();
            ArrayList<ContentItem> items = new ArrayList<>();
            items.add(video);
            moments[i] = WupMaster.request(new PostMomentTask("作品" + i, 0, 0, items)).execute()
                    .getResponse(PostMomentTask.class).tMoment.lMomId;
        }
        // Likes must come from another account, so this logs in as a second user and back again at
        // the end.
        UserTestSupport.loginByPhone("13800000092");
        for (long moment : moments) {
            WupMaster.request(new PostFavorTask(moment, 1)).execute();
        }
        UserTestSupport.loginByPhone("13800000091");
    }

    /**
     * Types phone and taps fetch, then polls until the stub server has recorded a code for that
     * number and returns it.
     */
    private static String requestCode(PhoneVerificationActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phone_num_et)).setText(phone);
        screen.findViewById(R.id.fetch_verification_num_tv).performClick();
        UserTestSupport.waitFor(() -> StubServer.smsCodeFor(phone) != null);
        return StubServer.smsCodeFor(phone);
    }

    /**
     * Types code and taps complete, then waits until the loading view hides, meaning the request
     * has been answered.
     */
    private static void submit(PhoneVerificationActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.verification_num_et)).setText(code);
        screen.findViewById(R.id.complete_tv).performClick();
        UserTestSupport.waitFor(() -> !screen.loadingView.isShowing());
    }

    /**
     * Asks the server directly rather than the app's cache, so the assertions see what the server
     * stored.
     */
    private UserBase serverProfile() {
        return WupMaster.request(new UserInfoRequest(me)).execute().getResponse(UserInfoRequest.class)
                .tProfile.tBase;
    }

    /** Builds the screen the app started last, checking its class. */
    private static <T extends Activity> T next(Class<T> type) {
        // Reads from the application's shadow so it catches a start made by any activity,
        // including the Me tab's host.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
