/*
 * Drives the search screen end to end against the test server, which is started before and stopped
 * after each test. The test opens the home screen, taps its search bar and waits for the hot words
 * to load from the server. It then checks five things in order: an empty keyword is refused, a hot
 * word is searched, the first result opens the preview, a typed keyword with no match shows the
 * empty message, and the keyword history is saved to preferences. Back first returns to the hot
 * words and only a second back finishes the screen.
 */
package com.yy.bivideowallpaper.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;
import com.yy.bivideowallpaper.preview.PreviewActivity;
import com.yy.bivideowallpaper.preview.PreviewDataStore;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.PreferenceUtils;
import com.yy.bivideowallpaper.wup.VZM.MomComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job: search materials from the home tab: hot words, keyword search on the server, history, open a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running server so SearchActivity's hot-word and keyword requests
        // have something to answer them.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopping here, even after a failed assertion, leaves the server free to be started again
        // by the next test.
        AppTestSupport.stopServer();
    }

    /**
     * Returns the first view under root whose text matches, or null when none does, so it can be
     * used inside waitFor conditions as a presence check.
     */
    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void hotWordsKeywordsHistoryAndOpeningAResult() {
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(R.id.main_search_tv).performClick();
        SearchActivity search = ShellTestSupport.open(SearchActivity.class);
        assertNull(search.findViewById(android.R.id.title)); // its own search bar, no platform title above it
        View hot = search.findViewById(R.id.search_hot_spot_layout);
        View rollHot = search.findViewById(R.id.roll_search_hot_spot_layout);
        // Hot words arrive asynchronously, so both the rolling strip's first cell and the hot-word
        // grid must be filled before anything is tapped.
        AppTestSupport.waitFor(() -> "日出".contentEquals(((TextView) rollHot.findViewById(R.id.item0)).getText())
                && findText(hot, "猫咪") != null);
        assertEquals(View.VISIBLE, hot.getVisibility());

        // an empty keyword is refused without a search
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShellTestSupport.toast());
        // The result list stays hidden because the refused empty keyword never reaches the server.
        assertEquals(View.GONE, search.findViewById(R.id.blv_content).getVisibility());

        // a hot word is searched on the server
        findText(hot, "猫咪").performClick();
        ListView results = search.findViewById(R.id.blv_content);
        // Needs both conditions: the list can become visible before the server's rows are laid out
        // as children.
        AppTestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals("猫咪", ((EditText) search.findViewById(R.id.keyword_et)).getText().toString());
        results.getChildAt(0).findViewById(R.id.item0).performClick();
        Intent preview = shadowOf(search).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The results are not in the intent itself; the intent carries only a tag id, and
        // PreviewDataStore holds the list under that id.
        List<?> shown = (List<?>) PreviewDataStore.getValue(preview.getStringExtra(PreviewActivity.EXTRA_KEY_SHARED_MEMORY_TAG_ID));
        assertEquals("猫咪打哈欠", ((MomComment) shown.get(0)).tMoment.sContent);

        // a typed keyword without matches
        ((EditText) search.findViewById(R.id.keyword_et)).setText("不存在的词");
        search.findViewById(R.id.search_btn).performClick();
        AppTestSupport.waitFor(() -> "没有找到与“不存在的词”相关的内容".contentEquals(((TextView) search.findViewById(R.id.empty_tv)).getText()));

        // both keywords are kept in the history, newest last
        assertEquals(2, PreferenceUtils.getInt("material_key_keywords_size", 0));
        assertEquals("猫咪", PreferenceUtils.getString("material_key_keyword0", null));
        assertEquals("不存在的词", PreferenceUtils.getString("material_key_keyword1", null));

        // back returns to the hot words before it leaves
        search.onBackPressed();
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertTrue(!search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
