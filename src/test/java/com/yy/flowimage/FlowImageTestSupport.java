/*
 * Walks to the flow image editor the way a user would and returns its Robolectric controller after
 * setup. It writes a 360x640 blue PNG into the app's files directory and registers the editor's
 * background video with ShadowMediaPlayer. It then taps create on BiMainActivity, taps the moving
 * picture entry in CreateWallpaperMenuActivity, and answers the picker's request with the PNG.
 * Finally it builds FlowImageActivity from the intent the main screen starts next.
 */
package com.yy.flowimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dralavo.imageselector.loader.LocalResource;
import com.yy.bivideowallpaper.CreateWallpaperMenuActivity;
import com.yy.bivideowallpaper.R;
import com.yy.bivideowallpaper.biz.home.BiMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Reaches the flow image editor as a user does: main screen, create menu, "moving picture", a picked picture. */
public final class FlowImageTestSupport {
    private FlowImageTestSupport() {
    }

    public static ActivityController<FlowImageActivity> openEditorFromMainScreen() throws Exception {
        // The same file name is used on every call, so each call overwrites the picture from the
        // one before.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the device can play the editor's background video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "flow_image_bg_video.mp4").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        BiMainActivity main = Robolectric.buildActivity(BiMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_create_iv).performClick();
        Activity menu = Robolectric.buildActivity(CreateWallpaperMenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.create_flow_image_tv).performClick();

        // the picture selector hands back the picked picture
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The result is built the way the selector returns it: a list holding one image
        // LocalResource under the key com.dralavo.imageselector.result, delivered to main with the
        // intent of the request it answers.
        LocalResource resource = new LocalResource();
        resource.path = picture.getAbsolutePath();
        resource.type = LocalResource.TYPE_IMAGE;
        ArrayList<LocalResource> picked = new ArrayList<>();
        picked.add(resource);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.dralavo.imageselector.result", picked));

        // Once main has the picked picture it starts the editor for result; the test checks the
        // intent's target before using it.
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FlowImageActivity.class.getName(), editor.getComponent().getClassName());
        // Clears the recorded starts so the tests' later getNextStartedActivity calls see only
        // what the editor starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(FlowImageActivity.class, editor).setup();
    }
}
