// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.toolbox.gles.util;

import android.opengl.GLES20;
import android.util.Log;

/** GL helper: logs a step together with the GL error it left, if any. */
public final class SplashCategoryAdapter {

    private SplashCategoryAdapter() {
    }

    public static void log(String step) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GlUtil", step + ": glError 0x" + Integer.toHexString(error));
        } else {
            Log.d("GlUtil", step);
        }
    }
}
