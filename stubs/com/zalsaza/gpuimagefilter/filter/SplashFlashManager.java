// Stand-in for the zalsaza media SDK, whose native engine no registry serves; written for this project.
package com.zalsaza.gpuimagefilter.filter;

import android.content.Context;

import com.zalsaza.gpuimagefilter.utils.FilterInfo;
import com.zalsaza.ymrmodel.YYMediaSample;

/**
 * The base of a GPU filter in the SDK's chain: it gets each frame in processMediaSample and
 * passes it on with deliverToDownStream. The chain and its GL buffers belong to the native
 * renderer, which is not here; the buffer objects only carry ids.
 */
public class SplashFlashManager {

    /** A frame buffer with its colour texture. */
    public static class FrameBuffer {
        private int frameBufferId;
        private int textureId;

        public void bind() {
        }

        public void unbind() {
        }

        public int getFrameBufferId() {
            return frameBufferId;
        }

        public int getTextureId() {
            return textureId;
        }
    }

    /** The input texture of a filter. */
    public static class Texture {
        private int textureId;

        public int getTextureId() {
            return textureId;
        }
    }

    protected FrameBuffer[] mFrameBuffers = {new FrameBuffer()};
    protected Texture mTexture = new Texture();
    protected FilterInfo mFilterInfo = new FilterInfo(-1, -1);
    private boolean flipY;

    public String getFilterName() {
        return getClass().getSimpleName();
    }

    public void init(Context context, int width, int height, boolean isExtTexture, int ofContext) {
    }

    public void deInit() {
    }

    public void destroy() {
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public boolean processMediaSample(YYMediaSample sample, Object param) {
        deliverToDownStream(sample);
        return true;
    }

    protected void deliverToDownStream(YYMediaSample sample) {
    }

    protected void updateParams() {
    }
}
