/*
 * Loads the help page from the local test server in three web screens and checks how each behaves.
 * The in-app screen sends the app header and leaves on back. The plain web screen keeps link taps
 * inside its own WebView and switches to its error view when a load fails, and keeps that view
 * after the failed load ends. The survey screen marks the survey as shown and closes only by its
 * close button. The WebView is Robolectric's shadow, so the tests call its WebViewClient callbacks
 * by hand and read the last loaded URL and headers from the shadow.
 */
package com.yy.bivideowallpaper.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.survey.SurveyWebActivity;
import com.yy.bivideowallpaper.common.AppConstants;
import com.yy.bivideowallpaper.common.WebViewActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.AppUtils;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the web pages (BiWebViewActivity, WebViewActivity, SurveyWebActivity) on a page of the local server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * URL of the help page on the local server, filled in setUp after the server has started.
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        page = ShellTestSupport.helpPage();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /** The next frame after the page pinned its web view's size (Robolectric's WebView sets the new params quietly). */
    private static void laidOutAgain(View web) {
        // A new layout is requested and the loop waits until none is pending, so work tied to the
        // next layout pass has run before the assertions.
        web.requestLayout();
        AppTestSupport.waitFor(() -> !web.isLayoutRequested());
    }

    @Test
    public void inAppPageLoadsWithTheAppHeaderAndBackLeaves() {
        BiWebViewActivity.start(ShellTestSupport.startMain(), "帮助", page); // a link in the app
        BiWebViewActivity screen = ShellTestSupport.open(BiWebViewActivity.class);
        WebView web = screen.findViewById(R.id.wv_bi);

        // The loaded URL is checked at once, but the extra headers are read only after the
        // relayout.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        laidOutAgain(web);
        assertEquals(AppUtils.getAppInfo(), shadowOf(web).getLastAdditionalHttpHeaders().get("Dw-Ua"));
        // Back arrives as a key-up event; with this single loaded page it finishes the screen.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webViewPageKeepsLinksInsideAndShowsItsError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", page);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        String link = page + "#more";
        // Returning true means the screen handles the link itself, and it does so by loading the
        // link into the same WebView, as the next assertion checks.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // An error callback with code -2 alone is enough to swap the WebView for the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", page);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_error_view).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void webViewPageKeepsItsErrorWhenTheFailedLoadEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", page);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The callbacks come in the order of a real failed load: started, error, finished. The
        // finished callback must not undo the error state.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", page);
        shadowOf(web).getWebViewClient().onPageFinished(web, page); // the WebView ends every load, a failed one too
        assertEquals(View.VISIBLE, screen.findViewById(R.id.net_error_view).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void surveyPageShowsTheSurveyBehindTheGift() {
        // The pending survey flag is what allows startIfAvailable to launch the screen.
        PreferenceUtils.putIntRes(R.string.pre_key_survey_window_show, AppConstants.SURVEY_WINDOW_PENDING);
        // surveyUrl is a static field, so it is set before the start to point the survey at the
        // local page.
        SurveyWebActivity.surveyUrl = page;
        SurveyWebActivity.startIfAvailable(ShellTestSupport.startMain()); // as the preview offers it
        SurveyWebActivity survey = ShellTestSupport.open(SurveyWebActivity.class);
        assertEquals(page, shadowOf((WebView) survey.findViewById(R.id.wv_bi)).getLastLoadedUrl());
        laidOutAgain(survey.findViewById(R.id.wv_bi));
        // After the page has loaded and been laid out again, the flag has moved from pending to
        // shown.
        assertEquals(AppConstants.SURVEY_WINDOW_SHOWN, PreferenceUtils.getIntRes(R.string.pre_key_survey_window_show, 0));

        // Tapping the gift image opens the survey layout over the page.
        survey.findViewById(R.id.gift_img).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.survey_layout).getVisibility());
        survey.onBackPressed(); // only the close button ends the survey
        assertFalse(survey.isFinishing());
        survey.findViewById(R.id.survey_close).performClick();
        assertTrue(survey.isFinishing());
    }
}
