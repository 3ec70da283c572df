/*
 * Tests the desktop pet on a device that OverlayTestSupport sets up to allow overlay windows
 * before each test; the stub server is stopped after each test. showChosenPet takes the user's
 * path from the list to the settings screen, starts PetService, downloads the pet, starts the
 * service again and returns the PetLayout window. drawnFrame renders a view into a 90×160 bitmap
 * and returns ShadowCanvas's text, so frames are compared as strings. The call test relies on the
 * view's invalidation flag, and the PetSurfaceView tests use CountingStyle to see its draws.
 */
package com.yy.bivideowallpaper.biz.pet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.ShellTestSupport;
import com.yy.bivideowallpaper.biz.pet.view.PetLayout;
import com.yy.bivideowallpaper.biz.pet.view.PetSurfaceView;
import com.yy.bivideowallpaper.biz.translucent.OverlayTestSupport;
import com.yy.bivideowallpaper.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCanvas;

/** Job: desktop pet: list, settings, download of the pet and PetService drawing it frame by frame in its window. */
@RunWith(RobolectricTestRunner.class)
public class PetServiceTest {

    @Before
    public void setUp() throws Exception {
        OverlayTestSupport.setUpDevice(true);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    @Test
    public void chosenPetIsDrawnWithItsFrames() {
        PetLayout pet = showChosenPet();
        String first = drawnFrame(pet);
        String second = drawnFrame(pet);
        // each draw shows the next frame file of the downloaded pet
        assertTrue(first, first.contains("pet_material") && second.contains("pet_material"));
        // Two draws in a row must show different frame files.
        assertNotEquals(first, second);
    }

    @Test
    public void screenTurnedOnDuringCallLeavesPetStill() {
        PetLayout pet = showChosenPet();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // An outgoing call stops the pet; idling delivers the broadcast before the flag is
        // cleared.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the flag here means only invalidations that come after the call are seen.
        shadowOf(pet).clearWasInvalidated();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // the call stopped the pet, and the screen coming on does not start it again
        assertFalse(shadowOf(pet).wasInvalidated());

        // An idle phone state marks the end of the call.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        AppTestSupport.waitFor(() -> shadowOf(pet).wasInvalidated()); // the call's end starts it again
    }

    @Test
    public void petSurfaceViewDrawsItsStyle() {
        PetSurfaceView view = new PetSurfaceView(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The parent is measured and laid out at 90×160 so the view has a size when it is drawn.
        parent.addView(view, 90, 160);
        parent.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 90, 160);
        CountingStyle style = new CountingStyle();
        view.setPetStyle(style);
        // Drawing the parent reaches the view, which must pass the canvas on to its style.
        drawnFrame(parent);
        assertTrue(style.draws > 0);
    }

    @Test
    public void petSurfaceViewRedrawsItsStyleOnItsOwn() {
        PetSurfaceView view = new PetSurfaceView(RuntimeEnvironment.getApplication());
        // Attaching the view to an activity window lets it post its own redraws.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is cleared so the next wait sees only invalidations caused by setting the
        // style.
        shadowOf(view).clearWasInvalidated();
        view.setPetStyle(new CountingStyle());
        AppTestSupport.waitFor(() -> shadowOf(view).wasInvalidated());
        shadowOf(view).clearWasInvalidated();
        AppTestSupport.waitFor(() -> shadowOf(view).wasInvalidated()); // and again for the next frame
    }

    /** A style that counts its draws. */
    private static class CountingStyle extends BasePetStyle {
        /**
         * Incremented by each draw call; the tests only check it becomes nonzero.
         */
        int draws;

        CountingStyle() {
            styleId = 40;
        }

        @Override
        public void draw(Canvas canvas) {
            draws++;
        }
    }

    /** The user picks the first pet in the list and shows it from its settings screen; the service puts it in its window. */
    private static PetLayout showChosenPet() {
        PetListActivity list = Robolectric.buildActivity(PetListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The wait needs a view holder at position 0 as well as data, because the list may show
        // its loading view before the pet's row is bound.
        AppTestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()
                && rv.findViewHolderForAdapterPosition(0) != null); // a pet's row, not the loading view
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // ShellTestSupport opens PetSettingActivity after the row tap leads to it.
        PetSettingActivity setting = ShellTestSupport.open(PetSettingActivity.class);
        setting.findViewById(R.id.pet_show_only_desktop_switch).performClick();
        // Passing null starts a new service controller; the same controller is run again after the
        // download, so the service picks up the downloaded pet.
        ServiceController<PetService> service = OverlayTestSupport.runStarted(null, PetService.class);

        // Tapping the progress text starts the download; the pet's setting layout shows once it is
        // done.
        setting.findViewById(R.id.progressbar_text).performClick();
        AppTestSupport.waitFor(() -> setting.findViewById(R.id.setting_pet_layout).getVisibility() == View.VISIBLE);
        OverlayTestSupport.runStarted(service, PetService.class);
        // The window must both exist and draw a file from pet_material, so a window without frames
        // does not count.
        AppTestSupport.waitFor(() -> OverlayTestSupport.window(PetLayout.class) != null
                && drawnFrame(OverlayTestSupport.window(PetLayout.class)).contains("pet_material"));
        return OverlayTestSupport.window(PetLayout.class);
    }

    private static String drawnFrame(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // visualize turns the canvas's draw calls into text, including the names of the drawn
        // frame files.
        return ShadowCanvas.visualize(canvas);
    }
}
