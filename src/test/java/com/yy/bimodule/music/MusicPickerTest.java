/*
 * Drives the music picker from the flow-image editor through to the pick. Before each test, the
 * server starts, the preview player service is bound, the editor opens, its add-music button is
 * tapped, and the picker is built from the intent the editor started for a result. Each test then
 * picks a track from the first server list or through the search screen. handBack waits for the
 * picker to finish, reads its result and delivers it to the editor, whose compose view must then
 * become visible. list and firstShown find a page's RecyclerView and wait until its first row is
 * bound.
 */
package com.yy.bimodule.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.media.Music2;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.flowimage.FlowImageActivity;
import com.yy.flowimage.FlowImageTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Job: pick the flow image's music (server menus, search), preview it and hand it back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    private Application app;
    private FlowImageActivity editor;
    /**
     * Kept so that the picker's result can be delivered back to the editor under the same request
     * intent.
     */
    private ShadowActivity.IntentForResult pickerIntent;
    private MusicChooseActivity picker;

    @Before
    public void openPickerFromEditor() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // the system binds the preview player service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerInnerService.class),
                Robolectric.buildService(MusicPlayerInnerService.class).create().get().onBind(new Intent()));

        editor = FlowImageTestSupport.openEditorFromMainScreen().get();
        editor.findViewById(com.yy.flowimage.R.id.btn_add_music).performClick();
        pickerIntent = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is built from the intent the editor actually started, so it sees the extras
        // the editor sent.
        picker = Robolectric.buildActivity(MusicChooseActivity.class, pickerIntent.intent).setup().get();
        // Polls the pager's page count until it reaches two; any other count never ends the wait.
        AppTestSupport.waitFor(() -> ((ViewPager) picker.findViewById(R.id.music_choose_view_pager)).getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        // Returns the first fragment of the requested class. If none matches, the AssertionError
        // names the missing page. getView() is null for a fragment without a created view, which
        // would throw here.
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Waits for a list's first track to show, and returns it. */
    private static Music2 firstShown(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Both conditions are needed. The data can be loaded before row 0 is laid out, and the
        // tests click on list.getChildAt(0).
        AppTestSupport.waitFor(() -> !adapter.getData().isEmpty() && list.findViewHolderForAdapterPosition(0) != null);
        return (Music2) adapter.getItem(0);
    }

    /** The picker's result goes back to the editor, which plays the motion with the music. */
    private Music2 handBack() {
        AppTestSupport.waitFor(picker::isFinishing);
        // The result is read through MusicPickerLauncher.getResult before it is delivered, so the
        // track returned is the one the editor receives.
        Music2 music = MusicPickerLauncher.getResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Robolectric does not route the result by itself. receiveResult hands the picker's result
        // code and intent to the editor's onActivityResult.
        shadowOf(editor).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitFor(() -> editor.findViewById(com.yy.flowimage.R.id.video_compose_view).getVisibility() == View.VISIBLE);
        return music;
    }

    @Test
    public void previewAndPickServerTrack() {
        ViewPager pager = picker.findViewById(R.id.music_choose_view_pager);
        assertEquals("热门", pager.getAdapter().getPageTitle(0));
        RecyclerView list = list(MusicListFragment.class);
        Music2 first = firstShown(list);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // ShadowMediaPlayer can only prepare a data source that has media info registered for it.
        // Here that is a 1000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(first.getMusicUrl())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.getChildAt(0).findViewById(R.id.music_lin).performClick();
        // Playback starts asynchronously, so isPlaying is polled before the play URI is compared
        // with the tapped track's URL.
        AppTestSupport.waitFor(picker::isPlaying);
        assertEquals(first.getMusicUrl(), picker.getPlayUri());

        list.getChildAt(0).findViewById(R.id.music_apply).performClick();
        Music2 picked = handBack();
        assertEquals(first.getName(), picked.getName());
        // File.length returns 0 for a missing file, so this check also proves the handed-back
        // track's local file exists.
        assertEquals(896, new File(picked.getLocalPath()).length());
    }

    @Test
    public void pickSearchResult() {
        picker.findViewById(R.id.music_choose_search_tv).performClick();
        // Search is started for a result from the picker, so the result travels in two hops: from
        // search to the picker, then from the picker to the editor.
        ShadowActivity.IntentForResult searchIntent = shadowOf(picker).getNextStartedActivityForResult();
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class, searchIntent.intent).setup().get();
        ((EditText) search.findViewById(R.id.keyword_et)).setText("雨");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        assertEquals("雨滴", firstShown(results).getName());
        results.getChildAt(0).findViewById(R.id.music_apply).performClick();
        AppTestSupport.waitFor(search::isFinishing);
        // Once the search result is delivered, the picker finishes, and handBack then carries that
        // result on to the editor.
        shadowOf(picker).receiveResult(searchIntent.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("雨滴", handBack().getName());
    }
}
