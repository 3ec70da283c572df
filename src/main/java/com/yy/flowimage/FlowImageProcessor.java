/*
 * Java side of a native animation engine, held through an opaque handle from
 * createFlowImageProcessor. Callers register animations and anchors and supply an input image and
 * a mask as GL textures, either uploaded from bitmaps or passed as existing texture ids. On each
 * frame they call stepFrame to render into an output texture and drawTexture to show it. destroy
 * frees the handle and the textures this class uploaded. Methods that upload or delete textures
 * make GL calls, so they need a current GL context, such as FlowImageView's render thread.
 */
package com.yy.flowimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.yy.flowimage.data.OverlayInfo;
import com.yy.flowimage.data.TextureInfo;
import com.yy.flowimage.gl.GLTexture;

public class FlowImageProcessor {

    public static final int INVALID_ID = 0;

    public TextureInfo mInputTexInfo;

    private TextureInfo mMaskTexInfo;

    private GLTexture mInputTexture;

    private GLTexture mMaskTexture;

    private long mNativeHandle;

    private double mCycleTime;

    static {
        try {
            // The error is only printed, so the class still loads, but any later native call
            // throws UnsatisfiedLinkError.
            System.loadLibrary("flowimagesdk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public FlowImageProcessor() {
        mNativeHandle = 0;
        // Default cycle time, passed to the native step on every frame until setCycleTime changes
        // it.
        mCycleTime = 5;
        mNativeHandle = createFlowImageProcessor();
    }

    private static native long createFlowImageProcessor();

    private static native void destroyFlowImageProcessor(long processor);

    private static native boolean processorStepFrame(long processorHandle, TextureInfo mask,
                                                     TextureInfo input, TextureInfo output, double timestamp, double cycleTime, boolean flip);

    private static native int processorAddAnimate(long processorHandle, float center_x, float center_y, float angle,
                                                  float radius);

    private static native boolean processorRemoveAnimate(long processorHandle, int animate_id);

    private static native int processorAddAnchor(long processorHandle, float start, float end);

    private static native boolean processorRemoveAnchor(long processorHandle, int anchor_id);

    private static native void processorDrawTexture(long processorHandle, TextureInfo texInfo, boolean flip);

    public boolean resetFrame() {
        return false;
    }

    public int addAnimate(float angle, float radius, float depth, float speed) {
        // Returns the id assigned by the native side, which removeAnimate takes back.
        return processorAddAnimate(mNativeHandle, angle, radius, depth, speed);
    }

    public boolean removeAnimate(int animate_id) {
        return processorRemoveAnimate(mNativeHandle, animate_id);
    }

    public int addAnchor(float start, float len) {
        // Returns the native anchor id, which removeAnchor accepts.
        return processorAddAnchor(mNativeHandle, start, len);
    }

    public boolean removeAnchor(int anchor_id) {
        return processorRemoveAnchor(mNativeHandle, anchor_id);
    }

    public int addOverlay(String name, OverlayInfo overlay) {
        return 0;
    }

    public boolean removeOverlay(int overlay_id) {
        return false;
    }

    public boolean changeOverlay(int overlay_id, OverlayInfo overlay) {
        return false;
    }

    public OverlayInfo getOverlayInfo(int overlay_id) {
        return null;
    }

    public void setCycleTime(double cycle_time) {
        mCycleTime = cycle_time;
    }

    public void setInputImage(Bitmap bitmap, int wrap) {
        // Deletes the previously uploaded texture first, so repeated calls do not pile up GL
        // textures.
        deleteTexture(mInputTexture);
        mInputTexture = new GLTexture(GLES20.GL_TEXTURE_2D);
        mInputTexture.loadTextures(bitmap, wrap);
        // Records the new texture as the input, always with target GL_TEXTURE_2D and format
        // GL_RGBA.
        setInputTexture(mInputTexture.getTextureId(), GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA,
                mInputTexture.getWidth(), mInputTexture.getHeight());
    }

    public void setInputTexture(int textureID, int target, int format, int width, int height) {
        // The single TextureInfo is reused and mutated in place, so any holder of mInputTexInfo
        // sees the new values.
        if (mInputTexInfo == null) {
            mInputTexInfo = new TextureInfo();
        }
        mInputTexInfo.textureID = textureID;
        mInputTexInfo.target = target;
        mInputTexInfo.format = format;
        mInputTexInfo.width = width;
        mInputTexInfo.height = height;
    }

    public void setMaskImage(Bitmap bitmap, int wrap) {
        deleteTexture(mMaskTexture);
        mMaskTexture = new GLTexture(GLES20.GL_TEXTURE_2D);
        mMaskTexture.loadTextures(bitmap, wrap);
        setMaskTexture(mMaskTexture.getTextureId(), GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA,
                mMaskTexture.getWidth(), mMaskTexture.getHeight());
    }

    public void setMaskTexture(int textureID, int target, int format, int width, int height) {
        // Uses the same in-place reuse as the input. Until a mask is set, mMaskTexInfo stays null
        // and is passed to the native step unchanged.
        if (mMaskTexInfo == null) {
            mMaskTexInfo = new TextureInfo();
        }
        mMaskTexInfo.textureID = textureID;
        mMaskTexInfo.target = target;
        mMaskTexInfo.format = format;
        mMaskTexInfo.width = width;
        mMaskTexInfo.height = height;
    }

    public boolean stepFrame(double timestamp, TextureInfo textureInfo, boolean flip) {
        // Hands the current mask, the input, the caller's output target, the timestamp and
        // mCycleTime to the native step in one call, and returns its result.
        return processorStepFrame(mNativeHandle, mMaskTexInfo, mInputTexInfo, textureInfo,
                timestamp, mCycleTime, flip);
    }

    public State save() {
        return null;
    }

    public void restore(State state) {

    }

    public void destroy() {
        // Afterwards the handle is 0 and both uploaded textures are deleted and cleared. Ids given
        // through setInputTexture or setMaskTexture are not deleted, because only the GLTexture
        // fields are released.
        destroyFlowImageProcessor(mNativeHandle);
        mNativeHandle = 0;
        deleteTexture(mInputTexture);
        mInputTexture = null;
        deleteTexture(mMaskTexture);
        mMaskTexture = null;
    }

    private static void deleteTexture(GLTexture texture) {
        // Null-safe, so destroy and the setters can call it before anything has been uploaded.
        if (texture != null) {
            GLES20.glDeleteTextures(1, new int[]{texture.getTextureId()}, 0);
        }
    }

    public void drawTexture(TextureInfo texInfo, boolean flip) {
        processorDrawTexture(mNativeHandle, texInfo, flip);
    }

    public class State {
        String json;
        Bitmap maskImage;
        Bitmap inputImage;
    }
}
