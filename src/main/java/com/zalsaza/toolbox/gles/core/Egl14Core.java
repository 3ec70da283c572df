/*
 * Manages one EGL14 display, config and context, and performs the EGL calls for the surfaces
 * created through it. The constructor initializes the default display and tries for a GLES 3
 * context when asked, falling back to GLES 2; it throws RuntimeException if that fails.
 * createSurfaceBase hands out EglSurfaceBase objects bound to this core. The public methods unwrap
 * these to EGLSurface handles and pass them to protected helpers, which all use the shared
 * display, config and context. release() resets that state, after which most helpers log and
 * return instead of calling EGL, and finalize() calls release() if it was skipped.
 */
package com.zalsaza.toolbox.gles.core;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.toolbox.log.Logger;

@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
public final class Egl14Core implements IEglCore {
    private static final String TAG = "a";

    /**
     * display and context start as the EGL14 no-object sentinels, and release() puts them back.
     * Every check against EGL_NO_DISPLAY treats that value as "not set up or released".
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config = null;
    /**
     * Stays -1 until a context is made, then becomes 3 or 2. release() does not reset it.
     */
    private int glVersion = -1;

    protected Egl14Core() {
        this(null, 0);
    }

    /**
     * eglContext must be null or an EGLContext, and null means nothing is shared. In flags, bit
     * value 1 asks for a recordable config and value 2 asks for GLES 3. For example, flags 3 first
     * tries a recordable GLES 3 context, and flags 1 goes straight to a recordable GLES 2 one.
     */
    protected Egl14Core(Object eglContext, int flags) {
        if(!(eglContext instanceof EGLContext)&& eglContext!=null)
        {
            throwEglError("shared context is not valid");
        }
        if (display != EGL14.EGL_NO_DISPLAY)
            throwEglError("EGL already set up");

        Logger.info(TAG, "egl core flags:" + flags);

        EGLContext sharedContext = eglContext == null ? EGL14.EGL_NO_CONTEXT : (EGLContext) eglContext;

        //初始化
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throwEglError("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // eglInitialize writes the major version to version[0] and the minor to version[1]. On
        // failure display is reset first, so release() and finalize() skip the EGL teardown.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throwEglError("unable to initialize EGL14");
        }

        // Try to get a GLES3 context, if requested (flag bit 2).
        if ((flags & 2) != 0) {
            EGLConfig config = chooseConfig(flags, 3);
            if (config != null) {
                EGLContext context = EGL14.eglCreateContext(display, config, sharedContext,
                        new int[]{
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                                EGL14.EGL_NONE}, 0);
                // Success is judged by eglGetError, not by the returned handle. On any error the
                // fields stay unset, so the check below falls back to GLES 2.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    this.config = config;
                    this.context = context;
                    glVersion = 3;
                }
            }
        }
        // This reads the field; the locals named context and config above are scoped to the GLES 3
        // block.
        if (context == EGL14.EGL_NO_CONTEXT) {  // GLES 3 not available
            EGLConfig config = chooseConfig(flags, 2);  // GLES 2 only
            if (config == null) {
                throwEglError("Unable to find a suitable EGLConfig");
            }
            EGLContext context = EGL14.eglCreateContext(display, config, sharedContext,
                    new int[]{
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL14.EGL_NONE}, 0);
            // Errors from eglCreateContext are only logged here, and the fields below are assigned
            // either way.
            checkEglError("eglCreateContext");

            this.config = config;
            this.context = context;
            glVersion = 2;
        }
        int[] values = new int[1];
        // The queried client version is used only for the log line.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        Logger.info(TAG, "EGLContext created, client version " + values[0]);
    }
    /**
     * Finds a suitable EGLConfig.
     *
     * @param flags           Bit flags from constructor.
     * @param version requested GLES version
     * @return The first configuration that matched the requirements.
     */
    private EGLConfig chooseConfig(int flags,int version) {
        // For version 3 the mask names both the ES3 and ES2 bits, so a matching config must
        // support both. Version 2 needs only ES2.
        int renderableType = (version >= 3)
                ? (EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT)
                : EGL14.EGL_OPENGL_ES2_BIT;

        int[] attribList = new int[]{
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        // flag bit 1: recordable surface (EGL_RECORDABLE_ANDROID = 12610)
        if ((flags & 1) != 0) {
            // The list has 13 entries, so indices 10 and 11 hold the EGL_NONE, 0 pair until this
            // overwrites them. Left alone, that first EGL_NONE ends the list early.
            attribList[attribList.length - 3] = 12610;
            attribList[attribList.length - 2] = 1;
        }
        // The array has one slot, so only the first matching config is taken. A false return from
        // eglChooseConfig gives null, which the constructor turns into a GLES 2 fallback or an
        // exception.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            Logger.error(TAG, "unable to find RGB8888 / " + version + " EGLConfig");
            return null;
        }
        return configs[0];
    }

    @Override
    public IEglSurface createSurfaceBase() {
        // Each call returns a new EglSurfaceBase bound to this core. The methods below accept only
        // that type and throw for any other non-null IEglSurface.
        return new EglSurfaceBase(this);
    }

    /**
     * Destroys the specified surface.  Note the EGLSurface won't actually be destroyed if it's
     * still current in a context.
     */
    protected void destroySurface(EGLSurface eglSurface) {
        // Without a display this only logs. Exceptions from eglDestroySurface are caught and
        // logged, so the caller never sees them.
        if (display == EGL14.EGL_NO_DISPLAY) {
            Logger.info(TAG, "releaseSurface w/o display");
        } else {
            try {
                boolean result = EGL14.eglDestroySurface(display, eglSurface);
                Logger.debug(this, "[GlUtil] releaseSurface success? " + result);
            } catch (Exception e) {
                Logger.error(TAG, "eglDestroySurface exception:" + e.getMessage());
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (display != EGL14.EGL_NO_DISPLAY) {
                // We're limited here -- finalizers don't run on the thread that holds
                // the EGL state, so if a surface or context is still current on another
                // thread we can't fully release it here.  Exceptions thrown from here
                // are quietly discarded.  Complain in the log file.
                Logger.info(TAG, "EglCore was not explicitly released -- state may be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public Object getEglContext() {
        return this.context;
    }

    @Override
    public int getGlVersion() {
        return this.glVersion;
    }

    @Override
    public boolean isCurrent(IEglSurface drawSurface) {
        // A null surface gives false; any other IEglSurface type is logged and throws.
        if (drawSurface != null&&drawSurface instanceof  EglSurfaceBase) {
            EGLSurface eglSurface=((EglSurfaceBase) drawSurface).getEglSurface();
            return isCurrentSurface(eglSurface);
        }
        else
        {   if(drawSurface!=null)
            throwEglError("EGL version error, surface is not opengl.EGLSurface");
        }
        return false;
    }

    /**
     * Returns true if our context and the specified surface are current.
     */
    private boolean isCurrentSurface(EGLSurface drawSurface) {
        // Both comparisons use the calling thread's current EGL state, so a surface bound on
        // another thread reports false here.
        return context.equals(EGL14.eglGetCurrentContext()) &&
                drawSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
    }

    @Override
    public void makeCurrent(IEglSurface eglSurfaceBase) {
        // A null surface is ignored. Otherwise the same surface serves as both draw and read
        // target.
        if (eglSurfaceBase == null) {
            return;
        }
        if (eglSurfaceBase instanceof EglSurfaceBase){
            EGLSurface drawSurface= ((EglSurfaceBase) eglSurfaceBase).getEglSurface();
            makeCurrentOn(drawSurface);
        }
        else
        {
            throwEglError("EGL version error,  eglSurfaceBase is not EglSurfaceBaseKhronos ");
        }
    }

    @Override
    public void makeCurrent(IEglSurface drawSurface, IEglSurface readSurface) {
        // A null argument leaves its handle null and is still passed on to makeCurrentPair. A
        // non-null argument of another type throws.
        EGLSurface drawEglSurface=null;
        EGLSurface readEglSurface=null;
        if (drawSurface != null&& drawSurface instanceof  EglSurfaceBase) {
            drawEglSurface =((EglSurfaceBase) drawSurface).getEglSurface();
        }
        else
        {   if(drawSurface!=null)
            {
                throwEglError("EGL version error,  drawSurface is not getInstance of  EglSurfaceBase");
                return;
            }
        }
        if (readSurface != null&& readSurface instanceof  EglSurfaceBase) {
            readEglSurface =((EglSurfaceBase) readSurface).getEglSurface();
        }
        else if(readSurface!=null)
            {
                throwEglError("EGL version error,  readSurface is not getInstance of  EglSurfaceBase");
                return;
        }
        makeCurrentPair(drawEglSurface,readEglSurface);
    }

    @Override
    public void makeNoSurface() {

    }

    @Override
    public void makeUnCurrent() {
        // Unlike release(), this throws when eglMakeCurrent fails, and it keeps the display and
        // context so they can be bound again.
        if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT)) {
            throwEglError("eglMakeCurrent failed");
        }
    }

    @Override
    public int querySurface(IEglSurface surfaceBase, int what) {
        if (surfaceBase != null&& surfaceBase instanceof  EglSurfaceBase) {
            EGLSurface eglSurface=((EglSurfaceBase) surfaceBase).getEglSurface();
            return  querySurfaceValue(eglSurface,what);
        }
        else
        {   if(surfaceBase!=null)
            throwEglError("EGL version error, surface is not opengl.EGLSurface");
        }
        // -1 is returned for a null surface.
        return -1;
    }

    @Override
    public void release() {
        // Unbinds, destroys the context and terminates the display, in that order, ignoring their
        // results. The fields are reset even when display was already gone, so a repeated call
        // does nothing and finalize() skips the work.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    @Override
    public void setPresentationTime(IEglSurface drawSurface, long nsecs) {
        // A null surface is silently ignored.
        if (drawSurface != null&& drawSurface instanceof  EglSurfaceBase) {
            EGLSurface eglSurface=((EglSurfaceBase) drawSurface).getEglSurface();
            setPresentationTimeOn(eglSurface,nsecs);
        }
        else
        {   if(drawSurface!=null)
            throwEglError("EGL version error, drawSurface is not getInstance of EglSurfaceBase");
        }
    }
    @Override
    public boolean swapBuffers(IEglSurface drawSurface) {
        // A null surface gives false.
        if (drawSurface != null&& drawSurface instanceof  EglSurfaceBase) {
            EGLSurface eglSurface=((EglSurfaceBase) drawSurface).getEglSurface();
            return swapSurfaceBuffers(eglSurface);
        }
        else
        {   if(drawSurface!=null)
            throwEglError("EGL version error, drawSurface is not getInstance of EglSurfaceBase");
            return false;
        }
    }
    protected EGLSurface createWindowSurface(Object surface) {
        // Only Surface and SurfaceTexture are accepted, so a SurfaceHolder must be unwrapped to
        // its Surface first. EglCoreFactory.createSurfaceSpec does that on the EGL14 path. The
        // window surface uses the config chosen in the constructor.
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throwEglError("invalid surface: " + surface);
        }

        // Create a window surface, and attach it to the Surface we received.
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        try{
            eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, surfaceAttribs, 0);
        }
        catch (IllegalArgumentException e) {
            Logger.error(TAG, "eglCreateWindowSurface", e);
        }

        checkEglError("eglCreateWindowSurface");
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throwEglError("surface was null");
        }
        return eglSurface;
    }

    /**
     * Width and height go straight into the attribute list with the constructor's config.
     * checkEglError only logs, so the null check below is what raises the failure.
     */
    protected EGLSurface createPbufferSurface(int width, int height) {
        // Create a pbuffer surface.
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config,
                surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throwEglError("surface was null");
        }
        return eglSurface;
    }

    private void throwEglError(String msg) {
        // Appends the current eglGetError code in decimal, logs it with the thread id and throws
        // RuntimeException. For example, "surface was null" becomes "surface was null failed,
        // error:" followed by the code.
        throwEglException(msg, EGL14.eglGetError());
    }

    /**
     * Checks for EGL errors.  Logs the error if one is found.
     */
    private void checkEglError(String msg) {
        int error;
        // The error is logged in hex, unlike the decimal code in thrown messages, and execution
        // continues.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Logger.error(TAG, msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    private static void throwEglException(String function, int error) {
        String message = buildErrorMessage(function, error);
        Logger.error(TAG, "throwEglException tid=" + Thread.currentThread().getId() + " " + message);
        throw new RuntimeException(message);
    }
    private static String buildErrorMessage(String function, int error) {
        return function + " failed, error:" + error;
    }

    /**
     * A missing display, surface or context is logged and ignored. Only an eglMakeCurrent that
     * returns false throws.
     */
    protected void makeCurrentOn(EGLSurface drawSurface) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            Logger.error(TAG, "makeCurrent w/o display");
            return;
        }
        if (drawSurface == EGL14.EGL_NO_SURFACE||context==EGL14.EGL_NO_CONTEXT) {
            Logger.error(TAG, "makeCurrent error no_surface and haveContext");
            return;
        }
        if (!EGL14.eglMakeCurrent(display, drawSurface, drawSurface, context)) {
            throwEglError("eglMakeCurrent failed");
        }
    }
    /**
     * Follows the same rules as makeCurrentOn, but the draw and read surfaces may differ. Either
     * one equal to EGL_NO_SURFACE skips the call.
     */
    private void makeCurrentPair(EGLSurface drawSurface, EGLSurface readSurface) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            Logger.error(TAG, "makeCurrent w/o display");
            return;
        }
        if (drawSurface == EGL14.EGL_NO_SURFACE||
                readSurface==EGL14.EGL_NO_SURFACE||context==EGL14.EGL_NO_CONTEXT) {
            Logger.error(TAG, "makeCurrent error no_surface and haveContext");
            return;
        }
        if (!EGL14.eglMakeCurrent(display, drawSurface,readSurface, context)) {
            throwEglError("eglMakeCurrent(draw,read) failed");
        }
    }
    /**
     * After release() this returns false without calling EGL.
     */
    protected boolean swapSurfaceBuffers(EGLSurface drawSurface) {
        boolean result = false;

        if (display == EGL14.EGL_NO_DISPLAY) {
            Logger.info(TAG, "releaseSurface w/o display");
        } else {
            result = EGL14.eglSwapBuffers(display, drawSurface);
        }
        return result;
    }

    protected int querySurfaceValue(EGLSurface eglSurface,int what)
    {
        int[] value = new int[1];
        // The boolean result is only logged, and value[0] is returned whatever it says.
        boolean result = EGL14.eglQuerySurface(display, eglSurface, what, value, 0);
        Logger.debug(this, "[Encoder] [double-check] query surface result:" + result);
        return value[0];
    }

    /**
     * Sends the presentation time stamp to EGL.  Time is expressed in nanoseconds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void setPresentationTimeOn(EGLSurface drawSurface, long nsecs) {
        // The boolean returned by eglPresentationTimeANDROID is dropped.
        EGLExt.eglPresentationTimeANDROID(display, drawSurface, nsecs);
    }
}
