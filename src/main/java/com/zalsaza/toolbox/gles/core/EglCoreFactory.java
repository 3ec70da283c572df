/*
 * Chooses between Egl14Core and LegacyEglCore from the API level and a process-wide override. It
 * also builds surface specs in the form each core expects.
 */
package com.zalsaza.toolbox.gles.core;

import android.os.Build;
import android.view.SurfaceHolder;

import com.zalsaza.toolbox.gles.params.SurfaceSpec;

public class EglCoreFactory {
    /**
     * The field is static, so setForceLegacy affects every core and spec created afterwards but
     * not cores that already exist.
     */
    private static boolean forceLegacy =false;
    public static void setForceLegacy(boolean force)
    {
        forceLegacy=force;
    }

    public static boolean isEgl14Supported()
    {
        return  !forceLegacy&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }
    public  static IEglCore createEglCore()
    {
        return isEgl14Supported()?(new Egl14Core()):(new LegacyEglCore());
    }
    public  static  IEglCore createEglCoreWithContext(Object sharedContext,int flags){
        // The legacy branch ignores sharedContext and flags.
        return isEgl14Supported()?(new Egl14Core(sharedContext,flags)):(new LegacyEglCore());
    }
    public static SurfaceSpec createSurfaceSpec(int w,int h,SurfaceHolder holder){
        // The EGL14 path unwraps the holder to its Surface because Egl14Core.createWindowSurface
        // accepts only Surface or SurfaceTexture. The legacy path keeps the holder itself.
        return isEgl14Supported()?(new SurfaceSpec(w,h,holder.getSurface())):(new SurfaceSpec(w,h,holder));
    }
}
