/*
 * Adapter for the ultra pull-to-refresh library (in.srain.cube:ultra-ptr, served and used as it is),
 * written for this project: the code names PtrDefaultHandler by its obfuscated name b_2 and its static
 * checkContentCanBePulledDown by a; this class gives the real PtrDefaultHandler those names.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class b_2 extends PtrDefaultHandler {
    /** PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header). */
    public static boolean a(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
