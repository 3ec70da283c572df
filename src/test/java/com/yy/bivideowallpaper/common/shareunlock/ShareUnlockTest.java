/*
 * Builds the share-unlock screen straight from an intent. With a SocialShare extra, tapping the QQ
 * Zone button makes the screen finish and toast the success text. Without the extra, it finishes
 * during setup with the parameter-error toast.
 */
package com.yy.bivideowallpaper.common.shareunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.entity.SocialShare;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: share to unlock: a share to QQ Zone unlocks and closes the screen; without what to share it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class ShareUnlockTest {

    @Test
    public void qZoneShareUnlocksAndCloses() {
        SocialShare share = new SocialShare();
        share.title = "极光";
        share.url = "http://share.example/app/index.php?r=desktop";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUnlockActivity.class).putExtra("EXTRA_SHARE_INFO", share);
        ShareUnlockActivity screen = Robolectric.buildActivity(ShareUnlockActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_qq_zone).performClick();
        // Finishing may come from a posted step after the tap, so the test waits for it instead of
        // checking at once.
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.share_unlock_success), ShellTestSupport.toast());
    }

    @Test
    public void withoutShareInfoItCloses() {
        ShareUnlockActivity screen = Robolectric.buildActivity(ShareUnlockActivity.class).setup().get();
        // No wait is needed here: the screen is already finishing when setup returns.
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.ext_share_param_error), ShellTestSupport.toast());
    }
}
