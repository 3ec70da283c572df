package com.yy.bivideowallpaper.biz.individualitywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.preview.MaterialEditResultActivity;
import com.yy.bivideowallpaper.preview.view.MaterialFormLayout;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job: the individuality wallpaper page lists the templates from the server with a preview page each; "start
 * editing" opens the template's form, whose submission has the server make the video and opens the result
 * screen (where it is set as the wallpaper); a paid template's form lies under its pay lock, whose taps start payment;
 * "more" opens the full template list.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualityWallpaperTest {
    private File serverData;

    @Before
    public void setUp() throws Exception {
        serverData = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void templateFormMakesTheVideo() {
        Activity page = Robolectric.buildActivity(IndividualityWallpaperActivity.class).setup().get();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewPager) page.findViewById(R.id.content_vp)).getAdapter().getCount());

        page.findViewById(R.id.more_material_iv).performClick();
        assertEquals(MaterialEditListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.start_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        MaterialItem template = (MaterialItem) edit.getSerializableExtra("ext_material_item");

        Activity form = Robolectric.buildActivity(MaterialFormActivity.class, edit).setup().get();
        MaterialFormLayout fields = form.findViewById(R.id.material_form);
        ((EditText) fields.findViewById(R.id.value_et)).setText("小明");
        fields.submitButton.performClick();
        AppTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(MaterialEditResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(template.bi_id, ((MaterialItem) result.getSerializableExtra("ext_material_data")).bi_id);
        assertTrue(result.getStringExtra("ext_edited_video_url").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void paidTemplatesLockTakesTheFormsTapsAndStartsPayment() {
        LoginCache.saveCurrentUid(10003);
        Activity page = Robolectric.buildActivity(IndividualityWallpaperActivity.class).setup().get();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ((ViewPager) page.findViewById(R.id.content_vp)).setCurrentItem(1);
        page.findViewById(R.id.start_edit).performClick();
        Activity form = Robolectric.buildActivity(MaterialFormActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> form.findViewById(R.id.material_pay_lock_layout).getVisibility() == View.VISIBLE);

        MaterialFormLayout fields = form.findViewById(R.id.material_form);
        ((EditText) fields.findViewById(R.id.value_et)).setText("小明");
        AppTestSupport.tapOn(fields.submitButton);
        AppTestSupport.waitFor(() -> AppTestSupport.paymentOrdered(serverData, 10003, 4, 7));
        AppTestSupport.settle(500);
        assertEquals(View.VISIBLE, form.findViewById(R.id.material_pay_lock_layout).getVisibility());
        assertNull(shadowOf(form).peekNextStartedActivity());
    }
}
