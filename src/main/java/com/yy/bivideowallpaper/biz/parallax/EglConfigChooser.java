package com.yy.bivideowallpaper.biz.parallax;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an EGL config in two steps: EGL filters by configSpec, then chooseBestConfig ranks the
 * matches.
 */
public abstract class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    protected int[] configSpec;
    private int glesVersion;

    public EglConfigChooser(int[] configSpec, int glesVersion) {
        this.glesVersion = glesVersion;
        this.configSpec = buildConfigSpec(configSpec);
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Get the number of possible configurations
        int[] numConfigs = new int[1];
        // This first call passes no array and only counts the matches; the second call fills an
        // array of that size. Any failure, zero matches or no chosen config throws instead of
        // returning null.
        if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfigs)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        int numConfigsInt = numConfigs[0];
        if (numConfigsInt <= 0) {
            throw new IllegalArgumentException(
                    "No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigsInt];
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigsInt,
                numConfigs)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }

        // Choose an appropriate config
        EGLConfig config = chooseBestConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }

        // Return the chosen config
        return config;
    }

    /**
     * For GLES 2 the spec's final EGL_NONE is replaced by EGL_RENDERABLE_TYPE, 4 and a new
     * EGL_NONE, so configSpec must end with EGL_NONE. The 13-entry spec from ComponentSizeChooser
     * becomes 15 entries: 12 copied, then the three new ones.
     */
    private int[] buildConfigSpec(int[] configSpec) {
        if (glesVersion != 2) {
            return configSpec;
        }

        int len = configSpec.length;
        int[] newConfigSpec = new int[len + 2];
        System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
        newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        newConfigSpec[len] = 4; // EGL_OPENGL_ES2_BIT
        newConfigSpec[len + 1] = EGL10.EGL_NONE;

        return  newConfigSpec;
    }

    abstract EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

    public static class Rgb565ConfigChooser extends ComponentSizeChooser {

        /**
         * Initializes a new instance of Rgb565ConfigChooser.
         *
         * @param depthSize   Whether a 16-bit depth buffer is required.
         * @param glesVersion The required GLES version.
         */
        public Rgb565ConfigChooser(boolean depthSize, int glesVersion) {
            // The spec passed up asks for at least 4 bits per colour. The fields set afterwards
            // only steer the ranking toward 5/6/5 and leave configSpec unchanged.
            super(4, 4, 4, 0, depthSize ? 16 : 0, 0, glesVersion);
            RED_SIZE = 5;
            GREEN_SIZE = 6;
            BLUE_SIZE = 5;
        }
    }

    public static class ComponentSizeChooser extends EglConfigChooser {

        protected int RED_SIZE;
        protected int GREEN_SIZE;
        protected int BLUE_SIZE;
        protected int ALPHA_SIZE;
        protected int DEPTH_SIZE;
        protected int STENCIL_SIZE;

        private int[] valueBuffer = new int[1];

        /**
         * Initializes a new instance of ComponentSizeChooser
         */
        public ComponentSizeChooser(int RED_SIZE, int GREEN_SIZE, int BLUE_SIZE, int ALPHA_SIZE, int DEPTH_SIZE, int STENCIL_SIZE, int glesVersion) {
            super(new int[]{EGL10.EGL_RED_SIZE, RED_SIZE, EGL10.EGL_GREEN_SIZE, GREEN_SIZE, EGL10.EGL_BLUE_SIZE, BLUE_SIZE, EGL10.EGL_ALPHA_SIZE, ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, STENCIL_SIZE, EGL10.EGL_NONE}, glesVersion);
            this.RED_SIZE = RED_SIZE;
            this.GREEN_SIZE = GREEN_SIZE;
            this.BLUE_SIZE = BLUE_SIZE;
            this.ALPHA_SIZE = ALPHA_SIZE;
            this.DEPTH_SIZE = DEPTH_SIZE;
            this.STENCIL_SIZE = STENCIL_SIZE;
        }

        @Override
        public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
            EGLConfig closestConfig = null;
            // Any real colour distance is far below 1000. A config must be strictly closer to
            // replace the current best, so ties keep the earlier one. Null is returned if no
            // config has enough depth and stencil.
            int closestDistance = 1000;

            for (EGLConfig config : configs) {
                int curDepth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int curStencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);

                if ((curDepth >= this.DEPTH_SIZE && curStencil >= this.STENCIL_SIZE)) {
                    int curRed = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int curGreen = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int curBlue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int curAlpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                    // Sum of the per-channel bit differences. Against a 5/6/5/0 target, an 8/8/8/0
                    // config scores 3+2+3+0 = 8, and a 5/6/5/0 config scores 0.
                    int distance = (Math.abs(curRed - this.RED_SIZE) + Math.abs(curGreen - this.GREEN_SIZE) + Math.abs(curBlue - this.BLUE_SIZE) + Math.abs(curAlpha - this.ALPHA_SIZE));

                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closestConfig = config;
                    }
                }
            }

            return closestConfig;
        }

        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig configuration, int attribute) {
            // A failed query reads as 0, which rejects the config whenever any depth or stencil is
            // required.
            return egl.eglGetConfigAttrib(display, configuration, attribute, this.valueBuffer) ? this.valueBuffer[0] : 0;
        }
    }
}
