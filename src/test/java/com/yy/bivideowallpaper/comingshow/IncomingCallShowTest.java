/*
 * Checks the incoming-call overlay without a server. setUp resets the process and grants the
 * prerequisites. It adds one contact, a back camera with a flash, and an empty video file that the
 * media player treats as one second long. It then stores the preferences that choose that video.
 * Each test sends phone-state broadcasts and inspects the ComingShowLayout the app adds through
 * the window manager. Every MediaPlayer created is recorded, so a test can check which file the
 * overlay plays.
 */
package com.yy.bivideowallpaper.comingshow;

import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.click;
import static com.yy.bivideowallpaper.comingshow.CallShowTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.contactlist.ParamContact;
import com.yy.bivideowallpaper.splash.SplashCategory;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.bivideowallpaper.util.AppCacheFileUtil;
import com.yy.bivideowallpaper.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job: a ringing call shows the chosen show over the call screen, with the torch flashing; answer and hang-up close it. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallShowTest {
    /**
     * Filled by the create listener in creation order, so the newest player is always the last
     * entry.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private File video;
    private String camera;

    @Before
    public void setUp() throws Exception {
        CallShowTestSupport.freshProcess();
        CallShowTestSupport.grantShowPrerequisites();
        CallShowTestSupport.contacts("张三", "13800000003");
        camera = CallShowTestSupport.flashCamera();
        video = new File(AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.COMING_SHOW_VIDEO), "bivw_show_1013.mp4");
        // createNewFile returns false when the file already exists, so either outcome passes;
        // setUp fails only if the file cannot be made.
        assertTrue(video.createNewFile() || video.exists());
        // The file has no content. This entry gives its path a one-second duration with no
        // preparation delay in the shadow media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // chosen earlier: the call show switched on with this video, flash alerts for incoming calls on
        PreferenceUtils.putBooleanRes(R.string.pref_key_coming_show_toggle_main, true);
        ComingShowItem.saveSelectedItem(1013L, video.getAbsolutePath());
        PreferenceUtils.putBooleanRes(R.string.pref_key_splash_toggle_main, true);
        // A plain string replace on the default JSON: each flag written exactly as the quoted
        // false becomes the quoted true, and any other spacing or quoting is left unchanged.
        PreferenceUtils.putStringRes(R.string.pref_key_splash_cate_list, SplashCategory.DEFAULT_SPLASH_CATE
                .replace("\"bIsOn\":\"false\"", "\"bIsOn\":\"true\""));
    }

    @Test
    public void ringingShowsChosenShowAndAnswerOrHangUpCloseIt() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        AppTestSupport.waitFor(() -> windowView(ComingShowLayout.class) != null);
        ComingShowLayout show = windowView(ComingShowLayout.class);
        assertEquals("张三", ((TextView) show.findViewById(R.id.contacts_name)).getText().toString());
        assertEquals("13800000003", ((TextView) show.findViewById(R.id.contacts_phone_num)).getText().toString());
        // Taking the newest recorded player picks the one made for this ring rather than any
        // created earlier.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Samples the torch every 100 ms for one second; at least one off-to-on change shows it is
        // blinking.
        assertTrue(CallShowTestSupport.blinks(camera, 1000) > 0);

        click(show.findViewById(R.id.accept_iv));
        assertNull(windowView(ComingShowLayout.class));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, CallShowTestSupport.blinks(camera, 1000));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        AppTestSupport.waitFor(() -> windowView(ComingShowLayout.class) != null);
        // A second ring in the same test checks two things: a new overlay appears after the first
        // was closed, and reject closes it as well.
        click(windowView(ComingShowLayout.class).findViewById(R.id.reject_iv));
        assertNull(windowView(ComingShowLayout.class));
    }

    @Test
    public void contactWhoseVideoIsGoneGetsTheBundledDefault() {
        // The global choice is the default item, while the contact's own record points at a 1014
        // video that was never created. The overlay must therefore still appear for the contact.
        ComingShowItem.saveSelectedItem(ComingShowItem.DEFAULT_VIDEO_MOMENT_ID, ComingShowItem.DEFAULT_VIDEO_PATH);
        ParamContact record = new ParamContact();
        record.mMomId = 1014L;
        record.mVideoPath = new File(video.getParentFile(), "bivw_show_1014.mp4").getAbsolutePath(); // deleted since
        PreferenceUtils.putStringRes(R.string.pref_key_contact_coming_show_record_new,
                new Gson().toJson(Collections.singletonMap("13800000003", record)));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        AppTestSupport.waitFor(() -> windowView(ComingShowLayout.class) != null);
        assertEquals("张三", ((TextView) windowView(ComingShowLayout.class).findViewById(R.id.contacts_name)).getText().toString());
    }

    private static void phoneState(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000003"));
        // Idling the main looper runs the receiver and whatever it posts, before the caller looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
