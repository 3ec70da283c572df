/*
 * Drives the flow image editor through Robolectric and checks the screen after each step, starting
 * from the editor that FlowImageTestSupport.openEditorFromMainScreen builds. The first test draws
 * an arrow, a mask stroke and an anchor on the GestureImageView with synthetic drags, and tracks
 * whether the undo and redo buttons are enabled. It then turns preview on and off, opens and
 * closes the guide, and exports; it expects a MomentPostActivity intent whose ext_path names a
 * non-empty file. The second test cancels an export with back on its progress dialog, waits for
 * the cancel toast, and exports again. AppTestSupport.startServer runs before each test and
 * stopServer after it.
 */
package com.yy.flowimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yy.bivideowallpaper.biz.socialutil.MomentPostActivity;
import com.yy.bivideowallpaper.testing.AppTestSupport;
import com.yy.flowimage.api.FlowImageAPI;
import com.yy.flowimage.widget.GestureImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job: make a moving picture from the main screen's create menu and hand the exported video on. */
@RunWith(RobolectricTestRunner.class)
public class FlowImageTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopServer();
    }

    /**
     * Sends DOWN at the start point, one MOVE to the end point, and UP there, all with the same
     * time t, so the view sees one gesture; when start and end are equal the gesture is a press
     * and release without movement.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        for (float[] p : new float[][]{{MotionEvent.ACTION_DOWN, fromX, fromY}, {MotionEvent.ACTION_MOVE, toX, toY},
                {MotionEvent.ACTION_UP, toX, toY}}) {
            // The action code is carried as a float in the array and cast back to int, and
            // metaState is 0; each event is recycled after dispatch because obtain takes it from a
            // shared pool.
            MotionEvent event = MotionEvent.obtain(t, t, (int) p[0], p[1], p[2], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void drawPreviewExportAndHandOn() throws Exception {
        FlowImageActivity editor = FlowImageTestSupport.openEditorFromMainScreen().get();
        GestureImageView image = editor.findViewById(R.id.image_view);
        View undo = editor.findViewById(R.id.btn_undo);
        View redo = editor.findViewById(R.id.btn_redo);
        // Nothing has been drawn yet, so there is nothing to undo.
        assertFalse(undo.isEnabled());

        // an arrow, undone and redone
        drag(image, 100, 100, 150, 160);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        // After one undo the arrow can be redone; redoing it enables undo again and leaves nothing
        // to redo.
        redo.performClick();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // a mask stroke, then an anchor
        editor.findViewById(R.id.btn_add_mask).performClick();
        // Adding a mask must show the mask adjustment panel before the mask stroke is drawn.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjust_mask_layout).getVisibility());
        drag(image, 60, 60, 90, 90);
        editor.findViewById(R.id.btn_add_anchor).performClick();
        // Same start and end point: the anchor is placed by a press that does not move.
        drag(image, 120, 130, 120, 130);
        // The test expects exactly three undoable steps here, so three undos leave undo disabled
        // and three redos bring all of them back before preview.
        undo.performClick();
        undo.performClick();
        undo.performClick();
        assertFalse(undo.isEnabled());
        redo.performClick();
        redo.performClick();
        redo.performClick();

        // preview plays the motion in place of the editor, and stops
        editor.findViewById(R.id.btn_preview).performClick();
        // The test waits rather than asserting at once, since the compose view need not be visible
        // right after the click.
        AppTestSupport.waitFor(() -> editor.findViewById(R.id.video_compose_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, image.getVisibility());
        // A second click on the same button stops the preview and shows the editor image again.
        editor.findViewById(R.id.btn_preview).performClick();
        assertEquals(View.VISIBLE, image.getVisibility());

        // the guide
        editor.findViewById(R.id.btn_guide).performClick();
        // Robolectric only records the started activity, so the guide is built here from that
        // recorded intent and then closed.
        Intent guide = shadowOf(editor).getNextStartedActivity();
        FIGuideActivity guideActivity = Robolectric.buildActivity(FIGuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.close).performClick();
        assertTrue(guideActivity.isFinishing());

        // export: the video goes on to the moment post screen, which closes the editor
        editor.findViewById(R.id.btn_next_step).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        AppTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MomentPostActivity.class.getName(), next.getComponent().getClassName());
        // ext_path carries the exported video's path; a non-empty file shows that the export wrote
        // output.
        assertTrue(new File(next.getStringExtra("ext_path")).length() > 0);
        // The post screen is not running, so the test calls FlowImageAPI.closeEditor itself and
        // then waits until the editor is finishing.
        FlowImageAPI.closeEditor(editor);
        AppTestSupport.waitFor(editor::isFinishing);
    }

    @Test
    public void exportCancelledThenStartedAgain() throws Exception {
        FlowImageActivity editor = FlowImageTestSupport.openEditorFromMainScreen().get();
        View next = editor.findViewById(R.id.btn_next_step);
        next.performClick();
        // back on the progress dialog cancels the export
        ShadowDialog.getLatestDialog().onBackPressed();
        // The expected toast comes from the app's string resource, so the check holds in any
        // locale.
        String cancelled = editor.getString(R.string.fi_compositing_is_cancel);
        AppTestSupport.waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));

        // A second click must start a fresh export even though the first was cancelled, and it
        // ends on the moment post screen like the uncancelled one.
        next.performClick();
        AppTestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(MomentPostActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
