/*
 * Renders each encoded video frame of the flow image animation. On the first draw it builds a GL
 * output texture the size of the input bitmap, loads the input and mask images into a
 * FlowImageProcessor, and registers the animation and anchor lists once. Each frame then advances
 * the processor to the frame timestamp into the output texture and draws that texture into the
 * caller's framebuffer. onFilterDestroy frees the processor and texture, after which drawing
 * returns false.
 */
package com.yy.flowimage.widget;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.util.SplashCategoryAdapter;
import com.yy.flowimage.FlowImageProcessor;
import com.yy.flowimage.data.TextureInfo;
import com.yy.flowimage.gl.GLTexture;
import com.yy.flowimage.videocompose.OnCustomFilterRenderCallback;

import java.util.List;

/**
 * Renders the flow image animation into the custom filter's framebuffer.
 */

public class EncoderProcessor implements OnCustomFilterRenderCallback {

    private static final String TAG = "EncoderProcessor";

    /**
     * Start true so the first frame uploads both bitmaps; nothing here sets them back to true.
     */
    private boolean resetInputBitmap = true;
    private boolean resetMaskBitmap = true;

    /**
     * The lists are fed to the processor once, so changes made to them after the first frame are
     * not applied.
     */
    private boolean hasSetAnimate = false;
    private boolean hasSetAnchor = false;

    private final List<AnimateInfo> mAnimateList;
    private final List<AnchorInfo> mAnchorList;

    private FlowImageProcessor mFlowImageProcessor;

    Bitmap mMaskBitmap;
    Bitmap mInputBitmap;

    private TextureInfo mOutputTexInfo;

    public EncoderProcessor(Bitmap inputBitmap, Bitmap maskBitmap,
                            List<AnimateInfo> animateList,
                            List<AnchorInfo> anchorList,
                            int animateDuration) {
        mFlowImageProcessor = new FlowImageProcessor();

        mInputBitmap = inputBitmap;
        mMaskBitmap = maskBitmap;
        mAnimateList = animateList;
        mAnchorList = anchorList;

        mFlowImageProcessor.setCycleTime(animateDuration);
    }

    private void createOutputTexture() {
        // Output texture is RGBA, clamp-to-edge, and matches the input bitmap's size.
        GLTexture egl = new GLTexture(GLES20.GL_TEXTURE_2D);
        egl.create(mInputBitmap.getWidth(), mInputBitmap.getHeight(), GLES20.GL_RGBA, GLES20.GL_CLAMP_TO_EDGE);
        mOutputTexInfo = new TextureInfo();
        mOutputTexInfo.target = egl.getTarget();
        mOutputTexInfo.textureID = egl.getTextureId();
        mOutputTexInfo.format = GLES20.GL_RGBA;
        mOutputTexInfo.width = egl.getWidth();
        mOutputTexInfo.height = egl.getHeight();
    }

    @Override
    public void onFilterDestroy() {
        if (mFlowImageProcessor != null) {
            mFlowImageProcessor.destroy();
            mFlowImageProcessor = null;
        }
        if (mOutputTexInfo != null) {
            // Deleting by id needs the GL context that created the texture to be current.
            GLES20.glDeleteTextures(1, new int[]{mOutputTexInfo.textureID}, 0);
            mOutputTexInfo = null;
        }
    }

    @Override
    public boolean onFilterDrawFrame(int inputTextureId, int textureWidth, int textureHeight, int framebufferId, long timestampNanos) {
        // Returning false tells the caller no frame was drawn.
        if (mInputBitmap == null || mFlowImageProcessor == null) {
            return false;
        }

        // Also recreates the texture if it is missing, e.g. after onFilterDestroy cleared it.
        if (resetInputBitmap || mOutputTexInfo == null) {
            createOutputTexture();
        }

        if (resetInputBitmap) {
            mFlowImageProcessor.setInputImage(mInputBitmap, GLES20.GL_CLAMP_TO_EDGE);
            resetInputBitmap = false;
        }

        if (resetMaskBitmap) {
            // The mask wraps with GL_REPEAT, while the input image clamps at its edges.
            mFlowImageProcessor.setMaskImage(mMaskBitmap, GLES20.GL_REPEAT);
            resetMaskBitmap = false;
        }

        if (!hasSetAnimate) {
            for (AnimateInfo animateInfo : mAnimateList) {
                mFlowImageProcessor.addAnimate(animateInfo.xPosition,
                        animateInfo.yPosition,
                        animateInfo.xSpeed,
                        animateInfo.ySpeed);
            }
            hasSetAnimate = true;
        }

        if (!hasSetAnchor) {
            for (AnchorInfo anchorInfo : mAnchorList) {
                mFlowImageProcessor.addAnchor(anchorInfo.xPosition, anchorInfo.yPosition);
            }
            hasSetAnchor = true;
        }

        // The nanosecond timestamp is converted to microseconds as a double, e.g. 33,333,333 ns
        // becomes 33,333.333.
        mFlowImageProcessor.stepFrame(timestampNanos / 1000.0, mOutputTexInfo, false);

        String s = "onCustomRender: " + timestampNanos / 1000.0;

        // Binds the caller's framebuffer and sets a viewport covering its full size, so the result
        // fills the target rather than the input bitmap's size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, textureWidth, textureHeight);
        mFlowImageProcessor.drawTexture(mOutputTexInfo, false);
        SplashCategoryAdapter.log("onDrawFrameForPreview end");
        return true;
    }

}
