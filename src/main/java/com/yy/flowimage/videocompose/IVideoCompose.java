package com.yy.flowimage.videocompose;

import com.yy.flowimage.videocompose.export.EncoderProcessorFactory;

/**
 * 视频合成功能对外的接口。
 */
public interface IVideoCompose {

    /**
     * 初始化。
     */
    void init(VideoParam param);

    /**
     * 销毁
     */
    void destroy();

    /**
     * 开始合成，合成结果保存到指定的输出路径。
     */
    void doCompose();

    /**
     * 获取当前播放位置。
     */
    long getCurrentPlayPosition();

    /**
     * 停止合成
     */
    void cancelCompose();

    /**
     * 设置预览渲染回调。
     */
    void setOnPreviewRenderCallback(OnCustomFilterRenderCallback callback);

    /**
     * 设置合成回调
     */
    void setOnComposeListener(OnComposeListener listener);

    /**
     * 设置背景音乐，之前如果有，则被新的背景音乐替代。
     *
     * @param filepath 设置为null，则没有背景音乐.
     */
    void setMusicPath(String filepath);

    /**
     * 设置合成视频渲染回调
     */
    void setEncoderProcessorFactory(EncoderProcessorFactory factory);

    /**
     * 设置输出路径
     */
    void setOutputVideoPath(String filepath);

    /**
     * 开始播放。
     * 视频未加载完成时，会在加载完成后开始播放。
     */
    void play();

    /**
     * 正在播放中
     */
    boolean isPlaying();

    /**
     * 暂停播放。
     */
    void pause();

    /**
     * 停止播放。
     */
    void stop();

    /**
     * 恢复播放。
     */
    void resume();

    /**
     * 处于暂停状态中
     */
    boolean isPaused();

    /**
     * 是否在合成中
     *
     * @return true-合成中，false-未合成。
     */
    boolean isComposing();
}
