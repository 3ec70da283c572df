/*
 * Carries a render callback to FlowImageFilter. updateWithConf pulls it from the private config
 * under KEY_CUSTOM_RENDER_CALLBACK, and assign copies the same reference from another parameter,
 * so both share one callback.
 */
package com.yy.flowimage.videocompose;

import com.zalsaza.gpuimagefilter.param.BaseFilterParameter;

import java.util.Map;

/**
 * 给FlowImageFilter添加回调的参数，以便能够在GPU渲染流程中处理数据。
 */
public class FlowImageFilterParameter extends BaseFilterParameter {
    public static final String KEY_CUSTOM_RENDER_CALLBACK = "render_callback";

    public FlowImageFilterParameter() {

    }

    private OnCustomFilterRenderCallback callback;

    @Override
    public void assign(BaseFilterParameter other) {
        super.assign(other);
        callback = ((FlowImageFilterParameter) other).callback;
    }

    public OnCustomFilterRenderCallback getCallback() {
        return callback;
    }

    @Override
    public void updateWithConf(Map.Entry<Integer, Object> conf) {
        super.updateWithConf(conf);
        // Only entries under key 8 are read, the key YMRVideoCompose uses for the callback map.
        if (conf.getKey() == 8) {
            Object u = mPrivateConf.get(KEY_CUSTOM_RENDER_CALLBACK);
            // A missing, null or wrongly typed value leaves the previous callback in place.
            if (u instanceof OnCustomFilterRenderCallback) {
                callback = (OnCustomFilterRenderCallback) u;
            }

        }
    }
}
