/*
 * Inserts a caller-supplied render callback into the GPU filter chain. updateParams takes the
 * callback from FlowImageFilterParameter, and replacing it with a different one first calls
 * onFilterDestroy on the old one. Each frame, processMediaSample lets the callback draw the input
 * texture into the filter's first frame buffer, picks the output texture from the callback's
 * answer, and forwards every sample downstream. destroy() also notifies the current callback.
 */
package com.yy.flowimage.videocompose;

import android.content.Context;

import com.zalsaza.gpuimagefilter.filter.SplashFlashManager;
import com.zalsaza.gpuimagefilter.param.BaseFilterParameter;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.Map;

/**
 * 用来在GPU渲染流程中插入自定义渲染回调。
 */
public class FlowImageFilter extends SplashFlashManager {

    private static final String TAG = "FlowImageFilter";
    public static final int TYPE = 330;
    private OnCustomFilterRenderCallback mCallback;

    public FlowImageFilter() {

    }

    @Override
    public String getFilterName() {
        return "FlowImageFilter";
    }

    @Override
    public void deInit() {
        super.deInit();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mCallback != null) {
            mCallback.onFilterDestroy();
        }
    }

    @Override
    public void init(Context context, int width, int height, boolean register, int gpuTextureObj) {
        super.init(context, width, height, register, gpuTextureObj);
        String message = "init() called with: context = [" + context + "], outputWidth = [" + width + "], outputHeight = [" + height + "], isExtTexture = [" + register + "], oFContext = [" + gpuTextureObj + "]";
        // Flips Y on every init so the callback's frame-buffer output keeps the expected
        // orientation in the chain.
        setFlipY(true);
    }

    @Override
    public boolean processMediaSample(YYMediaSample sample, Object param) {
        if (mCallback != null) {
            // The frame buffer is bound before the callback runs, so any drawing the callback does
            // lands in it. With no callback, the sample passes downstream unchanged.
            mFrameBuffers[0].bind();
            boolean processed = mCallback.onFilterDrawFrame(mTexture.getTextureId(), sample.mWidth, sample.mHeight, mFrameBuffers[0].getFrameBufferId(), sample.mTimestampMs);
            // If the callback returns true, downstream reads the frame-buffer texture. If it
            // returns false, the untouched input texture goes on instead.
            if (processed) {
                sample.mTextureId = mFrameBuffers[0].getTextureId();
            } else {
                sample.mTextureId = mTexture.getTextureId();
            }
            sample.mFrameBufferId = mFrameBuffers[0].getFrameBufferId();
            mFrameBuffers[0].unbind();
        }
        //不要忘记发送到下行管线，而非处理完就算了。
        deliverToDownStream(sample);
        return true;
    }

    @Override
    protected void updateParams() {
        // Every parameter entry is cast and read, so the last entry's callback is the one kept.
        for (Map.Entry<Integer, BaseFilterParameter> entry : mFilterInfo.parameters.entrySet()) {
            BaseFilterParameter param = entry.getValue();
            OnCustomFilterRenderCallback callback = ((FlowImageFilterParameter) param).getCallback();
            // Only a different instance destroys the old callback, so setting the same one again
            // does not release its resources.
            if (mCallback != null && mCallback != callback) {
                mCallback.onFilterDestroy();
            }
            mCallback = callback;
            String message = "updateParams: callbass is " + (mCallback == null ? "null" : "not null");
        }
    }
}
