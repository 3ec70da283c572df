/*
 * Covers the launch from SplashActivity, with the test server running for each test. The first
 * test accepts the privacy portal dialog and waits for the server's splash in the ad container. It
 * taps the splash to open the help page in the in-app web screen, then waits for the splash
 * activity to finish and checks that the main screen was started. A second launch then must show
 * no dialog. The other test refuses twice and expects the splash to finish without starting any
 * screen.
 */
package com.yy.bivideowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bivideowallpaper.biz.BiWebViewActivity;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.biz.home.view.PrivacyPortalDialog;
import com.yy.bivideowallpaper.biz.home.view.PrivacyTipsDialog;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the launch: first-run privacy dialog, the server's splash, on to the main screen; later launches skip the dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void acceptedTermsShowTheServerSplashThenTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof PrivacyPortalDialog);

        terms.findViewById(R.id.confirm_btn).performClick();
        ViewGroup ad = splash.findViewById(R.id.ad_container);
        AppTestSupport.waitFor(() -> ad.getChildCount() == 1); // the server's picture splash, counting down
        assertEquals("点击跳过 3", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        ad.getChildAt(0).performClick(); // its link opens in the app
        // The link is the server's help page with the action query appended. next passes over
        // other started screens until it finds the web screen.
        assertEquals(ShellTestSupport.helpPage() + "?action=interweb", ShellTestSupport.next(BiWebViewActivity.class).getStringExtra("ext_url"));
        AppTestSupport.waitFor(splash::isFinishing);
        ShellTestSupport.next(BiMainActivity.class);

        // Resetting clears the record of earlier dialogs, so a null latest dialog shows that the
        // second launch opened none. The acceptance therefore persists across launches within the
        // test.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingTheTermsTwiceLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first refusal does not leave the app; it brings up a second, tips dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PrivacyTipsDialog);

        tips.findViewById(R.id.cancel_btn).performClick();
        AppTestSupport.waitFor(splash::isFinishing);
        // After the second refusal nothing is started, so the app finishes without reaching the
        // main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
