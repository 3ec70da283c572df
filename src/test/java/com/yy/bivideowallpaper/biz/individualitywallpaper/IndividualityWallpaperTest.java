/*
 * Exercises the individuality wallpaper flow under Robolectric against a local stub server that is
 * started before each test and stopped after it. Started activities are only recorded by the
 * shadows, so each test reads the captured intent and builds the next screen from it, and hands
 * any activity result back by hand. Three tests open the list page, wait for its content, move the
 * ViewPager to the second template and tap start editing before driving the MaterialFormActivity.
 * The last test checks that recreating the template list screen leaves a single fragment in its
 * list container.
 */
package com.yy.bivideowallpaper.biz.individualitywallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralavo.imageselector.ResourceSelectorActivity;
import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.user.login.LoginCache;
import com.yy.bivideowallpaper.entity.MaterialItem;
import com.yy.bivideowallpaper.postvideo.PostVideoGuideTest;
import com.yy.bivideowallpaper.preview.MaterialEditResultActivity;
import com.yy.bivideowallpaper.preview.view.MaterialFormLayout;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import java.io.File;

/**
 * Job: the individuality wallpaper page lists the templates from the server with a preview page each; "start
 * editing" opens the template's form (a name, and a picture from the album), whose submission has the server make
 * the video and opens the result screen (where it is set as the wallpaper); a paid template's form lies under its
 * pay lock, whose taps start payment; "more" opens the full template list.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualityWallpaperTest {
    /**
     * Directory returned by AppTestSupport.startServer; the paid-template test passes it to
     * paymentOrdered to see what the server recorded.
     */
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
    public void templateFormMakesTheVideo() throws Exception {
        // Storage permissions are granted on the shadow application before any screen asks for
        // them; the recreated-form test grants only the write permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The red.png fixture is copied into the cache directory so the media row below points at
        // a real file whose length fills the _size column.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File("stubs/stubserver/media/red.png").toPath(), photo.toPath());
        ContentValues row = new ContentValues();
        row.put("_data", photo.getAbsolutePath());
        row.put("media_type", 1);
        row.put("mime_type", "image/png");
        row.put("_size", photo.length());
        // Registers PostVideoGuideTest's media store provider under the "media" authority and
        // inserts one image row, which is why the album grid later waits for exactly one child.
        Robolectric.setupContentProvider(PostVideoGuideTest.MediaStoreProvider.class, "media").insert(Uri.EMPTY, row);
        Activity page = Robolectric.buildActivity(IndividualityWallpaperActivity.class).setup().get();
        // Polls until the page has loaded the templates from the stub server and shown its content
        // layout.
        AppTestSupport.waitFor(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // The stub server's data yields two templates, so the pager has two pages.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.content_vp)).getAdapter().getCount());

        // The "more" intent is consumed here by getNextStartedActivity, so the intent read after
        // start_edit is the form's and not the list's.
        page.findViewById(R.id.more_material_iv).performClick();
        assertEquals(MaterialEditListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ((ViewPager) page.findViewById(R.id.content_vp)).setCurrentItem(1);
        // The pager was moved to index 1 just above, so start editing opens the second template's
        // form.
        page.findViewById(R.id.start_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        // Kept so the result screen's material can be matched to it by bi_id.
        MaterialItem template = (MaterialItem) edit.getSerializableExtra("ext_material_item");

        // Building the form from the captured intent gives it the template extra.
        Activity form = Robolectric.buildActivity(MaterialFormActivity.class, edit).setup().get();
        MaterialFormLayout fields = form.findViewById(R.id.material_form);
        ((EditText) fields.findViewById(R.id.value_et)).setText("小明");
        // After a picture is chosen, the form stores its path as this view's tag.
        View picture = fields.findViewById(R.id.icon_sdv);
        picture.performClick();
        // Tapping the picture opens a radio dialog whose list fills asynchronously, hence the wait
        // for both entries.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv);
        AppTestSupport.waitFor(() -> menu.getChildCount() == 2);
        assertEquals("本地相册", ((TextView) menu.getChildAt(0).findViewById(R.id.box_raido_dialog_item_text_tv)).getText().toString());
        // Item 0 is the local album entry; choosing it starts the image selector for a result.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The selector is built from the captured pick intent and lists the single row the
        // provider holds.
        Activity album = Robolectric.buildActivity(ResourceSelectorActivity.class, pick).setup().get();
        RecyclerView pictures = album.findViewById(R.id.rs_grid);
        AppTestSupport.waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // Robolectric does not route results between activities, so the album's result code and
        // intent are delivered to the form here.
        shadowOf(form).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(photo.getAbsolutePath(), picture.getTag());
        // Submission goes to the stub server; the form starts the result screen only after the
        // server answers, hence the wait.
        fields.submitButton.performClick();
        AppTestSupport.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(MaterialEditResultActivity.class.getName(), result.getComponent().getClassName()); // the server took the picture
        assertEquals(template.bi_id, ((MaterialItem) result.getSerializableExtra("ext_material_data")).bi_id);
        // The edited video URL points back at the local stub server.
        assertTrue(result.getStringExtra("ext_edited_video_url").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void pictureReturnedToARecreatedFormLeavesTheFormOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.copy(new File("stubs/stubserver/media/red.png").toPath(), photo.toPath());
        Activity page = Robolectric.buildActivity(IndividualityWallpaperActivity.class).setup().get();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ((ViewPager) page.findViewById(R.id.content_vp)).setCurrentItem(1);
        page.findViewById(R.id.start_edit).performClick();
        ActivityController<MaterialFormActivity> form = Robolectric.buildActivity(MaterialFormActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.icon_sdv).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv);
        AppTestSupport.waitFor(() -> menu.getChildCount() == 2);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The for-result variant keeps the request code, which the recreated form needs to match
        // the returned result.
        ShadowActivity.IntentForResult pick = shadowOf(form.get()).getNextStartedActivityForResult();

        // recreate destroys the form and builds a new instance, so the result below reaches an
        // activity restored from saved state rather than the one that started the album.
        form.recreate(); // e.g. the phone is turned while the album is open
        LocalResource picked = new LocalResource();
        picked.path = photo.getAbsolutePath();
        ArrayList<LocalResource> picks = new ArrayList<>();
        picks.add(picked);
        // The result is built in the image selector's extra format: a one-item list of
        // LocalResource holding the photo's path.
        shadowOf(form.get()).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.dralavo.imageselector.result", picks));
        // The recreated form must neither finish nor hide its form when the picture arrives.
        assertFalse(form.get().isFinishing());
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.material_form).getVisibility());
    }

    @Test
    public void paidTemplatesLockTakesTheFormsTapsAndStartsPayment() {
        // The user is logged in as uid 10003 before the page opens; the payment check below looks
        // for that uid.
        LoginCache.saveCurrentUid(10003);
        Activity page = Robolectric.buildActivity(IndividualityWallpaperActivity.class).setup().get();
        AppTestSupport.waitFor(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ((ViewPager) page.findViewById(R.id.content_vp)).setCurrentItem(1);
        page.findViewById(R.id.start_edit).performClick();
        Activity form = Robolectric.buildActivity(MaterialFormActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The pay lock shows only once the form has learned that this template is paid.
        AppTestSupport.waitFor(() -> form.findViewById(R.id.material_pay_lock_layout).getVisibility() == View.VISIBLE);

        MaterialFormLayout fields = form.findViewById(R.id.material_form);
        ((EditText) fields.findViewById(R.id.value_et)).setText("小明");
        // AppTestSupport.tapOn is used instead of performClick; the assertions below expect this
        // tap to end in a payment order while the form starts no activity.
        AppTestSupport.tapOn(fields.submitButton);
        // Polls the server's recorded data until paymentOrdered reports an order for uid 10003
        // with the values 4 and 7.
        AppTestSupport.waitFor(() -> AppTestSupport.paymentOrdered(serverData, 10003, 4, 7));
        // Runs any pending main-looper work so that a late submission would already have started
        // an activity before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.material_pay_lock_layout).getVisibility());
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void recreatedTemplateListShowsOneList() {
        // The recreated activity must not add a second list fragment on top of the one restored
        // from saved state, so exactly one fragment may sit in material_edit_list_layout.
        ActivityController<MaterialEditListActivity> more = Robolectric.buildActivity(MaterialEditListActivity.class).setup();
        more.recreate();
        assertEquals(1, more.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.material_edit_list_layout).count());
    }
}
