/*
 * GLSurfaceView that acts as its own renderer on an OpenGL ES 2.0 context and draws the
 * processor's animation. Setters on the caller's thread store bitmaps and raise reset flags under
 * the view's lock. onDrawFrame on the GL thread takes the same lock, builds the output texture and
 * uploads pending bitmaps. It then steps the processor into the output texture and draws it
 * letterboxed into the surface. play() switches to continuous rendering and stop() back to
 * on-demand rendering; frames are drawn only while playing with an input bitmap.
 */
package com.yy.flowimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.yy.flowimage.data.OverlayInfo;
import com.yy.flowimage.data.TextureInfo;
import com.yy.flowimage.gl.GLTexture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlowImageView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "FlowImageView";

    static {
        // This load is not caught, so a missing library fails this class's static initialization.
        System.loadLibrary("flowimagesdk");
    }

    private Bitmap mMaskBitmap;
    private Bitmap mInputBitmap;
    private FlowImageProcessor mProcessor;
    private int mWidth;
    private int mHeight;
    private boolean isPlaying;
    /**
     * Raised by the setters and cleared by onDrawFrame once the bitmap is uploaded on the GL
     * thread.
     */
    private boolean resetInputBitmap;
    private boolean resetMaskBitmap;

    private TextureInfo mOutputTexInfo;
    private GLTexture mOutputTexture;

    /**
     * Opaque white by default; only the RGB parts are used, because the clear alpha is always 1.
     */
    private int mClearColor = 0xFFFFFFFF;

    public FlowImageView(Context context) {
        super(context);
        init();
    }

    public FlowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Use OpenGL ES 2.0
        setEGLContextClientVersion(2);

        // Set the renderer for drawing on the GLSurfaceView
        setRenderer(this);
        // Renders only on request until play() switches the mode.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mProcessor = new FlowImageProcessor();
    }

    public int addAnchor(float start, float len) {
        return mProcessor.addAnchor(start, len);
    }

    public int addAnimate(float angle, float radius, float depth, float speed) {
        return mProcessor.addAnimate(angle, radius, depth, speed);
    }

    public int addOverlay(String json, OverlayInfo overlayInfo) {
        return mProcessor.addOverlay(json, overlayInfo);
    }

    public boolean changeOverlay(int overlay_id, OverlayInfo overlay) {
        return mProcessor.changeOverlay(overlay_id, overlay);
    }

    public void destroy() {
        mProcessor.destroy();
    }

    public OverlayInfo getOverlayInfo(int i) {
        return mProcessor.getOverlayInfo(i);
    }

    private void createOutputTexture() {
        // The output size follows the input bitmap, so the texture is rebuilt for each new input;
        // with no input, nothing is created.
        if (mInputBitmap != null) {
            if (mOutputTexture != null) {
                GLES20.glDeleteTextures(1, new int[]{mOutputTexture.getTextureId()}, 0);
            }
            mOutputTexture = new GLTexture(GLES20.GL_TEXTURE_2D);
            mOutputTexture.create(mInputBitmap.getWidth(), mInputBitmap.getHeight(), GLES20.GL_RGBA, GLES20.GL_CLAMP_TO_EDGE);

            mOutputTexInfo = new TextureInfo();
            mOutputTexInfo.target = mOutputTexture.getTarget();
            mOutputTexInfo.textureID = mOutputTexture.getTextureId();
            mOutputTexInfo.format = GLES20.GL_RGBA;
            mOutputTexInfo.width = mOutputTexture.getWidth();
            mOutputTexInfo.height = mOutputTexture.getHeight();
        }
    }

    public FlowImageProcessor getProcessor() {
        return mProcessor;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isProcessAnimations() {
        return false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isPlaying && mInputBitmap != null) {
            synchronized (this) {
                // The output is also built on the first frame, while mOutputTexInfo is still null.
                if (resetInputBitmap || mOutputTexInfo == null) {
                    createOutputTexture();
                }
                if (resetInputBitmap) {
                    // The input is uploaded with clamp-to-edge wrapping, while the mask below uses
                    // repeat wrapping.
                    mProcessor.setInputImage(mInputBitmap, GLES20.GL_CLAMP_TO_EDGE);
                    resetInputBitmap = false;
                }
                if (resetMaskBitmap) {
                    mProcessor.setMaskImage(mMaskBitmap, GLES20.GL_REPEAT);
                    resetMaskBitmap = false;
                }
            }
            GLES20.glClearColor(Color.red(mClearColor) / 255.0f, Color.green(mClearColor) / 255.0f,
                    Color.blue(mClearColor) / 255.0f, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Wall-clock time in seconds with a millisecond fraction, passed to the native step
            // together with the cycle time.
            double timestamp = System.currentTimeMillis() / 1000.0;
            // Uses flip=true when rendering into the output texture, and the draw below uses
            // false.
            mProcessor.stepFrame(timestamp, mOutputTexInfo, true);

            // Rebinds the default framebuffer so the draw below goes to the surface rather than to
            // any framebuffer the native step left bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Picks the largest uniform scale that fits the output in the surface and centres it.
            // For a 1080x1920 surface and an 800x600 output, ratio = min(1.35, 3.2) = 1.35, which
            // gives 1080x810 at x=0, y=555.
            float ratio = Math.min((float) mWidth / mOutputTexInfo.width,
                    (float) mHeight / mOutputTexInfo.height);
            float render_w = mOutputTexInfo.width * ratio;
            float render_h = mOutputTexInfo.height * ratio;
            float x = (mWidth - render_w) / 2;
            float y = (mHeight - render_h) / 2;
            GLES20.glViewport((int) x, (int) y, (int) render_w, (int) render_h);

            mProcessor.drawTexture(mOutputTexInfo, false);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for the letterbox calculation; GLSurfaceView calls this before the first
        // onDrawFrame.
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    public void play() {
        isPlaying = true;
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public boolean removeAnchor(int anchor_id) {
        return mProcessor.removeAnchor(anchor_id);
    }

    public boolean removeAnimate(int animate_id) {
        return mProcessor.removeAnimate(animate_id);
    }

    public boolean removeOverlay(int overlay_id) {
        return mProcessor.removeOverlay(overlay_id);
    }

    public void setClearColor(int color) {
        mClearColor = color;
    }

    public void setCycleTime(double cycleTime) {
        mProcessor.setCycleTime(cycleTime);
    }

    public synchronized void setInputImage(Bitmap bitmap) {
        // A bitmap that is the same reference or pixel-identical (sameAs) is ignored, so nothing
        // is re-uploaded.
        if (mInputBitmap == bitmap) {
            return;
        }
        if (mInputBitmap != null && mInputBitmap.sameAs(bitmap)) {
            return;
        }
        mInputBitmap = bitmap;
        resetInputBitmap = true;
    }

    public synchronized void setMaskImage(Bitmap bitmap) {
        if (mMaskBitmap == bitmap) {
            return;
        }
        if (mMaskBitmap != null && mMaskBitmap.sameAs(bitmap)) {
            return;
        }
        mMaskBitmap = bitmap;
        resetMaskBitmap = true;
    }

    public void stop() {
        isPlaying = false;
        // Redraw requests after this still reach onDrawFrame, which draws nothing while isPlaying
        // is false.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
