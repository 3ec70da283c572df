package com.yy.flowimage.videocompose;

/**
 * FlowImageFilter calls onFilterDrawFrame with the output framebuffer already bound, and
 * onFilterDestroy on destroy or replacement.
 */
public interface OnCustomFilterRenderCallback {
    /**
     * 渲染端的回调
     *
     * @param textureId     输入的纹理
     * @param width         纹理的宽
     * @param height        纹理的高
     * @param frameBufferId 输出的frameBufferId
     * @param pts           时间戳（毫秒）
     * @return true 表示你绘制了新的frameBuffer, false表示没有绘制，会直接使用输入纹理。
     */
    boolean onFilterDrawFrame(int textureId, int width, int height, int frameBufferId, long pts);


    /**
     * 销毁回调，比如在此释放纹理资源
     */
    void onFilterDestroy();
}
